/*
 * Builds an action bar from the dt_action_bar layout with a common header and a search header,
 * each holding a title area, menu buttons and option buttons. Public setters store a mode code, a
 * ButtonContent label and a click listener in fields, then call updateTitle, updateMenu,
 * updateOption or updateHeaderMode. Each update method maps the stored mode codes to view
 * visibility and pushes labels onto buttons through applyButtonContent, and refresh runs all four.
 * A drop menu popup is created lazily and filled from dropMenuItems in a grid. Its background is a
 * blurred crop of the window just below the bar, and closing it resets the title background in
 * onDismiss.
 */
package com.lannorix.fm.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.DropMenuAdapter;
import com.lannorix.lib.api2.model.Label;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.util.ImageBlurUtils;
import com.lannorix.lib.util.DisplayUtils;

import java.util.ArrayList;

/**
 * Registers itself as the popup's dismiss listener in showDropMenu, so onDismiss runs each time
 * the drop menu closes.
 */
public class DTActionBar extends RelativeLayout implements PopupWindow.OnDismissListener {

	private Context context;
	private LayoutInflater inflater;
	private View headerView;
	private View commonModeView;
	private View searchModeView;

	private RelativeLayout customTitleLayout;// 自定义标题
	private RelativeLayout customMenuButton;// 自定义右侧菜单

	// 搜索模式
	private View searchMenuButtons;
	private Button searchMenuMajorTextButton;
	private View searchFrame;
	private View searchTypeLayout;
	private ImageView searchTypeImage;
	private ImageView searchTypeArrow;
	AutoCompleteTextView searchEditor;
	private ImageView searchClearButton;

	// 普通模式
	private View commonMenuButtons;
	private ImageButton menuMajorImageButton;
	private ImageButton menuMinorImageButton;
	private ImageButton menuCenterImageButton;
	private Button menuMajorTextButton;

	private View centerTitleLayout;
	private View textTitleLayout;
	TextView titleView;

	private View longTextTitleLayout;
	private View messageButton;
	private ImageView messageImage;
	private TextView messageText;
	private TextView longTextShow;
	private ImageView longTextImage;

	private View optionButtons;
	private View optionImageButtons;
	private ImageButton optionMajorImageButton;
	private ImageButton optionMinorImageButton;
	private Button optionMajorTextButton;

	/**
	 * The option-area labels are kept until the next setOptionButton call and are re-applied on
	 * every updateOption pass.
	 */
	private ButtonContent optionMajorImageLabel;
	private ButtonContent optionMinorLabel;
	private ButtonContent optionMajorLabel;
	private ButtonContent messageLabel;

	/**
	 * The mode groups are plain int constants. getValues returns a clone, so callers can't change
	 * the private VALUES array.
	 */
	public static final class HeaderMode {
		public static final int SEARCH = 1;
		public static final int COMMON = 2;

		private static final int[] VALUES = new int[] { SEARCH, COMMON };

		public static int[] getValues() {
			return VALUES.clone();
		}

		protected HeaderMode() {
		}
	}

	public static final class TitleMode {
		public static final int HIDDEN = 1;
		public static final int DROPDOWN = 2;
		public static final int PLAIN = 3;
		public static final int PLAIN_NO_CLICK = 4;
		public static final int LONG_TEXT = 5;
		public static final int CUSTOM = 6;

		private static final int[] VALUES = new int[] { HIDDEN, DROPDOWN,
				PLAIN, PLAIN_NO_CLICK, LONG_TEXT, CUSTOM };

		public static int[] getValues() {
			return VALUES.clone();
		}

		protected TitleMode() {
		}
	}

	/**
	 * These codes are shared by the common menu, the search menu and the option area, and each
	 * update method reads them differently. For example, HIDDEN in updateOption shows the message
	 * button rather than hiding anything.
	 */
	public static final class MenuMode {
		public static final int TEXT_MAJOR = 1;
		public static final int TEXT_ONLY = 2;
		public static final int IMAGE_MAJOR = 3;
		public static final int IMAGE_MAJOR_MINOR = 4;
		public static final int IMAGE_MAJOR_TEXT = 5;
		public static final int IMAGE_MAJOR_ALT = 6;
		public static final int IMAGE_THREE = 7;
		public static final int HIDDEN = 8;
		public static final int CUSTOM = 9;

		private static final int[] VALUES = new int[] { TEXT_MAJOR, TEXT_ONLY,
				IMAGE_MAJOR, IMAGE_MAJOR_MINOR, IMAGE_MAJOR_TEXT,
				IMAGE_MAJOR_ALT, IMAGE_THREE, HIDDEN, CUSTOM };

		public static int[] getValues() {
			return VALUES.clone();
		}

		protected MenuMode() {
		}
	}

	/**
	 * These defaults are applied by the refresh call in the constructor: common header, DROPDOWN
	 * title, and TEXT_MAJOR for both the menu and the option area, which hides both button groups.
	 */
	private int headerMode = HeaderMode.COMMON;
	private int titleMode = TitleMode.DROPDOWN;
	private int optionMode = MenuMode.TEXT_MAJOR;
	private int menuMode = MenuMode.TEXT_MAJOR;
	private int searchMenuMode = MenuMode.TEXT_MAJOR;// 使用菜单的第一个设置

	private CharSequence title;
	/**
	 * Marks the highlighted cell of the drop menu grid and the cell it scrolls to. It is read only
	 * when showDropMenu builds its adapter.
	 */
	private int selectedIndex = 0;

	private ArrayList<CharSequence> titles = new ArrayList<CharSequence>();
	ArrayList<String> dropMenuItems = new ArrayList<String>();

	private ButtonContent titleLabel;
	private ButtonContent menuMajorLabel;
	private ButtonContent menuMinorLabel;
	private ButtonContent menuCenterLabel;

	/**
	 * Used only by the LONG_TEXT title mode, where it becomes the long-text layout's click
	 * listener.
	 */
	private OnClickListener titleClickListener;

	// popupWindow
	PopupWindow popupWindow;
	private View dropMenuView;
	/**
	 * adjustDropMenuColumns writes this value, but showDropMenu takes its column count as a
	 * parameter.
	 */
	int dropMenuColumns = 1;
	AdapterView.OnItemClickListener itemClickListener;

	public DTActionBar(Context context) {
		this(context, null);
	}

	/**
	 * Inflating with attachToRoot true adds the layout's children to this view, which lets the
	 * findViewById calls below find them.
	 */
	public DTActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		inflater = LayoutInflater.from(this.context);

		inflater.inflate(R.layout.dt_action_bar, this, true);

		headerView = findViewById(R.id.main_relativelayout_header);

		commonModeView = findViewById(R.id.action_common_mode);
		titleView = (TextView) findViewById(R.id.common_title);
		commonMenuButtons = findViewById(R.id.common_menu_buutons);
		menuMajorImageButton = (ImageButton) findViewById(R.id.common_menu_major_image_button);
		menuMinorImageButton = (ImageButton) findViewById(R.id.common_menu_minor_image_button);
		menuCenterImageButton = (ImageButton) findViewById(R.id.common_menu_center_image_button);
		menuMajorTextButton = (Button) findViewById(R.id.common_menu_major_text_button);
		messageButton = findViewById(R.id.common_message_button);
		messageImage = (ImageView) findViewById(R.id.common_message_image);
		messageText = (TextView) findViewById(R.id.common_message_text);

		optionButtons = findViewById(R.id.common_option_buttons);
		optionImageButtons = findViewById(R.id.common_option_image_buttons);
		optionMajorImageButton = (ImageButton) findViewById(R.id.common_option_major_image_button);
		optionMinorImageButton = (ImageButton) findViewById(R.id.common_option_minor_image_button);
		optionMajorTextButton = (Button) findViewById(R.id.common_option_major_text_button);

		searchModeView = findViewById(R.id.action_search_mode);
		searchMenuButtons = findViewById(R.id.search_menu_buttons);
		searchMenuMajorTextButton = (Button) findViewById(R.id.search_menu_major_text_button);
		searchFrame = findViewById(R.id.search_frame);
		searchTypeLayout = findViewById(R.id.search_type_layout);
		searchTypeImage = (ImageView) findViewById(R.id.search_type_image);
		searchTypeArrow = (ImageView) findViewById(R.id.search_type_arrow);
		searchEditor = (AutoCompleteTextView) findViewById(R.id.search_editer);
		searchClearButton = (ImageView) findViewById(R.id.search_clear_btn);

		centerTitleLayout = findViewById(R.id.center_title_layout);
		textTitleLayout = findViewById(R.id.text_title_layout);
		longTextTitleLayout = findViewById(R.id.long_text_title_layout);
		customTitleLayout = (RelativeLayout) findViewById(R.id.custom_title_layout);
		customMenuButton = (RelativeLayout) findViewById(R.id.custom_menu_button);

		longTextShow = (TextView) findViewById(R.id.long_text_show);
		longTextImage = (ImageView) findViewById(R.id.long_text_img);

		// refresh must come after every lookup above, because the update methods use these view
		// fields.
		refresh();
		searchTypeLayout
				.setOnClickListener(new NoOpClickListener(this));
		searchClearButton
				.setOnClickListener(new ClearTextClickListener(this));
	}

	/**
	 * The bar itself is kept transparent and the requested background goes to the inner header
	 * view instead.
	 */
	@Override
	public void setBackgroundResource(int resId) {
		super.setBackgroundResource(R.color.transparent);
		headerView.setBackgroundResource(resId);
	}

	/**
	 * 获取弹窗菜单View
	 */
	private View getDropMenuView() {
		// With a null root the attach flag has no effect, so the view comes back unattached. It is
		// cached, so each popup reuses the same view and its grid.
		if (dropMenuView != null)
			return dropMenuView;
		else {
			dropMenuView = inflater.inflate(R.layout.action_bar_drop_menu,
					null, true);
			return dropMenuView;
		}
	}

	/**
	 * 获取弹窗视图
	 */
	public final PopupWindow getDropMenuWindow() {
		// The popup is full width, as tall as its content and focusable. It is cached, so the
		// settings from a later showDropMenu carry over to the next showing.
		if (popupWindow != null)
			return popupWindow;
		else {
			popupWindow = new PopupWindow(getDropMenuView(),
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT, true);
			return popupWindow;
		}
	}

	/**
	 * HIDDEN only hides the outer center layout and leaves the inner layouts as they were.
	 * Switching back to a visible mode sets all of them again.
	 */
	private void updateTitle() {
		switch (titleMode) {
		case TitleMode.HIDDEN:
			centerTitleLayout.setVisibility(View.GONE);
			break;
		// Both modes show the plain text title with a transparent background and remove any click
		// listener, so the title can't be tapped.
		case TitleMode.DROPDOWN:
		case TitleMode.PLAIN_NO_CLICK:
			centerTitleLayout.setVisibility(View.VISIBLE);
			textTitleLayout.setVisibility(View.VISIBLE);
			longTextTitleLayout.setVisibility(View.GONE);
			customTitleLayout.setVisibility(View.GONE);
			titleView.setBackgroundResource(R.color.transparent);
			titleView.setVisibility(View.VISIBLE);
			titleView.setOnClickListener(null);
			titleView.setText(title);
			break;
		// PLAIN is the only mode that gives the title the drop-corner background and a click
		// listener that opens the popup.
		case TitleMode.PLAIN:
			centerTitleLayout.setVisibility(View.VISIBLE);
			textTitleLayout.setVisibility(View.VISIBLE);
			longTextTitleLayout.setVisibility(View.GONE);
			customTitleLayout.setVisibility(View.GONE);
			titleView
					.setBackgroundResource(R.drawable.ic_action_bar_pupwindow_down_corner);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
			titleView.setOnClickListener(new ShowPopupClickListener(this));
			break;
		case TitleMode.LONG_TEXT:
			centerTitleLayout.setVisibility(View.VISIBLE);
			textTitleLayout.setVisibility(View.GONE);
			longTextTitleLayout.setVisibility(View.VISIBLE);
			customTitleLayout.setVisibility(View.GONE);

			// A null text or icon keeps the value shown before, so a label with only an icon
			// leaves the old text in place.
			if (titleLabel != null) {
				if (titleLabel.text != null)
					longTextShow.setText(titleLabel.text);
				if (titleLabel.icon != null)
					longTextImage.setImageBitmap(titleLabel.icon);
			}
			longTextTitleLayout.setOnClickListener(titleClickListener);
			break;
		// The custom layout shows whatever setCustomTitleView put into it, and shows nothing if it
		// was cleared.
		case TitleMode.CUSTOM:
			centerTitleLayout.setVisibility(View.VISIBLE);
			textTitleLayout.setVisibility(View.GONE);
			longTextTitleLayout.setVisibility(View.GONE);
			customTitleLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * The search switch runs first and, in its image cases, also changes commonMenuButtons and the
	 * common image buttons. The common switch then sets these views again for menuMode, and
	 * setMenuButton always sets both modes to the same value. IMAGE_THREE and CUSTOM have no
	 * search case, so those leave the search menu as it was.
	 */
	private void updateMenu() {
		// 更新搜索模式
		switch (searchMenuMode) {
		case MenuMode.IMAGE_MAJOR:
		case MenuMode.TEXT_ONLY:
			searchMenuButtons.setVisibility(View.VISIBLE);
			searchMenuMajorTextButton.setVisibility(View.VISIBLE);
			menuMajorImageButton.setVisibility(View.GONE);
			menuMinorImageButton.setVisibility(View.GONE);
			break;
		case MenuMode.IMAGE_MAJOR_ALT:
		case MenuMode.IMAGE_MAJOR_TEXT:
			commonMenuButtons.setVisibility(View.VISIBLE);
			searchMenuMajorTextButton.setVisibility(View.GONE);
			menuMajorImageButton.setVisibility(View.VISIBLE);
			menuMinorImageButton.setVisibility(View.VISIBLE);
			break;
		case MenuMode.IMAGE_MAJOR_MINOR:
		case MenuMode.HIDDEN:
			commonMenuButtons.setVisibility(View.VISIBLE);
			searchMenuMajorTextButton.setVisibility(View.GONE);
			menuMajorImageButton.setVisibility(View.VISIBLE);
			menuMinorImageButton.setVisibility(View.GONE);

			break;
		case MenuMode.TEXT_MAJOR:
			searchMenuButtons.setVisibility(View.GONE);
		}
		// 更新普通模式
		switch (menuMode) {
		// TEXT_MAJOR hides the whole common menu group without touching the buttons inside it.
		case MenuMode.TEXT_MAJOR:
			commonMenuButtons.setVisibility(View.GONE);
			break;
		// IMAGE_MAJOR behaves the same as TEXT_ONLY here: only the text button is visible, and it
		// carries the major label.
		case MenuMode.IMAGE_MAJOR:
			commonMenuButtons.setVisibility(View.VISIBLE);
			menuMajorImageButton.setVisibility(View.GONE);
			menuMinorImageButton.setVisibility(View.GONE);
			menuMajorTextButton.setVisibility(View.VISIBLE);
			customMenuButton.setVisibility(View.GONE);

			applyButtonContent(menuMajorTextButton, menuMajorLabel);
			break;
		case MenuMode.TEXT_ONLY:
			commonMenuButtons.setVisibility(View.VISIBLE);
			menuMajorImageButton.setVisibility(View.GONE);
			menuMinorImageButton.setVisibility(View.GONE);
			customMenuButton.setVisibility(View.GONE);
			menuMajorTextButton.setVisibility(View.VISIBLE);

			applyButtonContent(menuMajorTextButton, menuMajorLabel);
			break;
		case MenuMode.IMAGE_MAJOR_MINOR:
		case MenuMode.HIDDEN:
			commonMenuButtons.setVisibility(View.VISIBLE);
			menuMajorImageButton.setVisibility(View.VISIBLE);
			menuMinorImageButton.setVisibility(View.GONE);
			menuMajorTextButton.setVisibility(View.GONE);
			customMenuButton.setVisibility(View.GONE);

			applyButtonContent(menuMajorImageButton, menuMajorLabel);
			break;
		case MenuMode.IMAGE_MAJOR_TEXT:
			commonMenuButtons.setVisibility(View.VISIBLE);
			menuMajorImageButton.setVisibility(View.VISIBLE);
			menuMinorImageButton.setVisibility(View.VISIBLE);
			customMenuButton.setVisibility(View.GONE);
			menuMajorTextButton.setVisibility(View.GONE);

			applyButtonContent(menuMajorImageButton, menuMajorLabel);
			applyButtonContent(menuMinorImageButton, menuMinorLabel);
			break;
		// IMAGE_THREE shows the major image button together with the text button, and the text
		// button takes the minor label. setMenuButton sets that label to null, so
		// applyButtonContent leaves the text button unchanged.
		case MenuMode.IMAGE_THREE:
			commonMenuButtons.setVisibility(View.VISIBLE);
			menuMajorImageButton.setVisibility(View.VISIBLE);
			menuMinorImageButton.setVisibility(View.GONE);
			customMenuButton.setVisibility(View.GONE);
			menuMajorTextButton.setVisibility(View.VISIBLE);

			applyButtonContent(menuMajorImageButton, menuMajorLabel);
			applyButtonContent(menuMajorTextButton, menuMinorLabel);
			break;
		// The center label is applied even though this method never changes the center button's
		// visibility. setMenuButton sets the minor and center labels to null here, so only the
		// major image is updated.
		case MenuMode.IMAGE_MAJOR_ALT:
			commonMenuButtons.setVisibility(View.VISIBLE);
			menuMajorImageButton.setVisibility(View.VISIBLE);
			menuMinorImageButton.setVisibility(View.VISIBLE);
			customMenuButton.setVisibility(View.GONE);
			menuMajorTextButton.setVisibility(View.GONE);

			applyButtonContent(menuMajorImageButton, menuMajorLabel);
			applyButtonContent(menuMinorImageButton, menuMinorLabel);
			applyButtonContent(menuCenterImageButton, menuCenterLabel);
			break;
		case MenuMode.CUSTOM:
			menuMajorImageButton.setVisibility(View.GONE);
			menuMinorImageButton.setVisibility(View.GONE);
			menuMajorTextButton.setVisibility(View.GONE);
			customMenuButton.setVisibility(View.VISIBLE);
			commonMenuButtons.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * The option codes IMAGE_THREE and CUSTOM have no case here, so the option views keep their
	 * last state.
	 */
	private void updateOption() {
		switch (optionMode) {
		case MenuMode.TEXT_MAJOR:
			optionButtons.setVisibility(View.GONE);
			break;
		case MenuMode.IMAGE_MAJOR:
			optionButtons.setVisibility(View.VISIBLE);
			optionMajorTextButton.setVisibility(View.VISIBLE);
			optionImageButtons.setVisibility(View.GONE);
			messageButton.setVisibility(View.GONE);

			applyButtonContent(optionMajorTextButton, optionMajorLabel);

			break;
		case MenuMode.TEXT_ONLY:
			optionButtons.setVisibility(View.VISIBLE);
			optionMajorTextButton.setVisibility(View.VISIBLE);
			optionImageButtons.setVisibility(View.GONE);
			messageButton.setVisibility(View.GONE);

			applyButtonContent(optionMajorTextButton, optionMajorLabel);

			break;
		case MenuMode.IMAGE_MAJOR_MINOR:
			optionButtons.setVisibility(View.VISIBLE);
			optionMajorTextButton.setVisibility(View.GONE);
			optionImageButtons.setVisibility(View.VISIBLE);
			messageButton.setVisibility(View.GONE);

			optionMajorImageButton.setVisibility(View.VISIBLE);
			optionMinorImageButton.setVisibility(View.GONE);

			applyButtonContent(optionMajorImageButton, optionMajorImageLabel);

			break;
		case MenuMode.IMAGE_MAJOR_TEXT:
			optionButtons.setVisibility(View.VISIBLE);
			optionMajorTextButton.setVisibility(View.GONE);
			optionImageButtons.setVisibility(View.VISIBLE);
			messageButton.setVisibility(View.GONE);

			optionMajorImageButton.setVisibility(View.VISIBLE);
			optionMinorImageButton.setVisibility(View.VISIBLE);

			applyButtonContent(optionMajorImageButton, optionMajorImageLabel);
			applyButtonContent(optionMinorImageButton, optionMinorLabel);

			break;
		// HIDDEN is used as the message mode. setOptionMessageButton stores its label and
		// listener, and this case shows the message image with a count badge.
		case MenuMode.HIDDEN:
			optionButtons.setVisibility(View.VISIBLE);
			optionMajorTextButton.setVisibility(View.GONE);
			optionImageButtons.setVisibility(View.GONE);
			messageButton.setVisibility(View.VISIBLE);

			messageImage.setVisibility(View.VISIBLE);
			messageImage
					.setImageBitmap((messageLabel != null) ? messageLabel.icon
							: null);

			String msg = "";
			if (messageLabel != null) {
				msg = messageLabel.text;
			}

			// A blank text or "0" hides the badge. For example, a text of "3" shows "3", while "0"
			// shows only the image.
			if (FormatUtils.isBlank(msg) || "0".equals(msg)) {
				messageText.setVisibility(View.GONE);
			} else {
				messageText.setVisibility(View.VISIBLE);
				messageText.setText(msg);
			}

			break;
		}
	}

	/**
	 * Any value other than SEARCH falls back to the common header.
	 */
	private void updateHeaderMode(int headerMode) {
		switch (headerMode) {
		case HeaderMode.COMMON:
			commonModeView.setVisibility(View.VISIBLE);
			searchModeView.setVisibility(View.GONE);
			break;
		case HeaderMode.SEARCH:
			commonModeView.setVisibility(View.GONE);
			searchModeView.setVisibility(View.VISIBLE);
			break;
		default:
			commonModeView.setVisibility(View.VISIBLE);
			searchModeView.setVisibility(View.GONE);
		}
	}

	/**
	 * A null button or label leaves the button untouched. A null icon or text inside a label keeps
	 * the button's current image or text.
	 */
	private void applyButtonContent(View button, ButtonContent buttonContent) {
		if (button == null || buttonContent == null)
			return;
		if (button instanceof ImageButton) {
			ImageButton imagebutton = (ImageButton) button;
			if (buttonContent.icon != null)
				imagebutton.setImageBitmap(buttonContent.icon);
			if (buttonContent.text != null)
				imagebutton.setContentDescription(buttonContent.text);
		} else if (button instanceof Button) {
			Button textbutton = (Button) button;
			// On a text button the compound drawables are cleared first, so a label without an
			// icon removes the previous icon. A new icon goes in the right-hand slot.
			textbutton.setCompoundDrawables(null, null, null, null);
			if (buttonContent.icon != null) {
				BitmapDrawable drawable = new BitmapDrawable(getResources(),
						buttonContent.icon);
				textbutton.setCompoundDrawablesWithIntrinsicBounds(null, null,
						drawable, null);
			}
			if (buttonContent.text != null) {
				textbutton.setContentDescription(buttonContent.text);
				textbutton.setText(buttonContent.text);
			}
		}
	}

	/* Public API */

	public final void setSearchMenuClickListener(OnClickListener l) {
		searchMenuMajorTextButton.setOnClickListener(l);
	}

	public final void setItemClickListener(AdapterView.OnItemClickListener l) {
		itemClickListener = l;
	}

	public final void setHeaderMode(int headerMode) {
		this.headerMode = headerMode;
		updateHeaderMode(headerMode);
	}

	/**
	 * 设置标题右侧图标
	 */
	public final void setTitleDrawableEnd(int resId) {
		titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
		titleView.requestLayout();
	}

	public final void setTitleDrawablePadding(int pixels) {
		titleView.setCompoundDrawablePadding(pixels);
		titleView.requestLayout();
	}

	/**
	 * 设置标题
	 */
	public final void setTitle(CharSequence title) {
		// DROPDOWN shows the text without a click listener. Use setTitleWithMode with PLAIN to
		// make the title open the popup.
		setTitleWithMode(title, TitleMode.DROPDOWN);
	}

	public final void setTitleWithMode(CharSequence title, int titleMode) {
		this.title = title;
		this.titleMode = titleMode;
		updateTitle();
	}

	/**
	 * 设置自定义标题
	 */
	public final void setCustomTitleView(View customTitle,
			ViewGroup.LayoutParams layoutParams) {
		customTitleLayout.removeAllViews();
		if (customTitle != null) {
			customTitleLayout.addView(customTitle, layoutParams);
		}
	}

	/**
	 * Only the mode changes. The stored title text stays, ready for a switch back to a text mode.
	 */
	public final void showCustomTitle() {
		titleMode = TitleMode.CUSTOM;
		updateTitle();
	}

	/**
	 * Replaces the previous custom menu child. The view is only shown after showCustomMenu
	 * switches the menu mode to CUSTOM.
	 */
	public final void setCustomMenuView(View customMenu) {
		customMenuButton.removeAllViews();
		customMenuButton.addView(customMenu);
	}

	public final void showCustomMenu() {
		menuMode = MenuMode.CUSTOM;
		updateMenu();
	}

	/**
	 * titleLabel must not be null because its text is read right away. The caller's titleMode is
	 * used as given, so the label and listener only show when it is LONG_TEXT.
	 */
	public final void setLongTextTitle(ButtonContent titleLabel,
			OnClickListener clickListener, int titleMode) {
		this.title = titleLabel.text;
		this.titleLabel = titleLabel;
		this.titleMode = titleMode;
		this.titleClickListener = clickListener;

		updateTitle();
	}

	public final void setOptionMajorButton(ButtonContent label,
			OnClickListener clickListener) {
		setOptionButton(MenuMode.TEXT_ONLY, label, clickListener);
	}

	/**
	 * Despite its name, this uses IMAGE_MAJOR_MINOR and fills the major image button; it also sets
	 * the minor label and listener to null.
	 */
	public final void setOptionMinorButton(ButtonContent label,
			OnClickListener clickListener) {
		setOptionButton(MenuMode.IMAGE_MAJOR_MINOR, label, clickListener);
	}

	/**
	 * The message button, its image and its text all share the one listener, so a tap anywhere on
	 * the badge reaches it.
	 */
	public final void setOptionMessageButton(ButtonContent label,
			OnClickListener clickListener) {
		setOptionButton(MenuMode.HIDDEN, label, clickListener);
	}

	public final void setSearchTypeImage(int resId) {
		searchTypeImage.setImageResource(resId);
	}

	/**
	 * Each call replaces the whole option mode, so only one option layout is active at a time. The
	 * last call wins, and updateOption then redraws that layout.
	 */
	private void setOptionButton(int optionMode, ButtonContent label,
			OnClickListener clickListener) {
		this.optionMode = optionMode;
		switch (optionMode) {
		case MenuMode.TEXT_ONLY:
		case MenuMode.IMAGE_MAJOR:
			optionMajorLabel = label;
			optionMajorTextButton.setOnClickListener(clickListener);
			break;
		case MenuMode.IMAGE_MAJOR_MINOR:
		case MenuMode.IMAGE_MAJOR_TEXT:
			optionMajorImageLabel = label;
			optionMinorLabel = null;
			optionMajorImageButton.setOnClickListener(clickListener);
			optionMinorImageButton.setOnClickListener(null);
			break;
		case MenuMode.IMAGE_THREE:
			optionMajorLabel = label;
			optionMajorTextButton.setOnClickListener(clickListener);
			optionMajorImageLabel = label;
			optionMajorImageButton.setOnClickListener(clickListener);
			break;
		case MenuMode.HIDDEN:
			messageLabel = label;
			messageButton.setOnClickListener(clickListener);
			messageImage.setOnClickListener(clickListener);
			messageText.setOnClickListener(clickListener);
			break;
		}
		updateOption();
	}

	/**
	 * Sets searchMenuMode to the same value, so the search header follows the common menu layout.
	 * TEXT_MAJOR and CUSTOM have no case here, so their labels and listeners are left alone, but
	 * updateMenu still runs.
	 */
	public final void setMenuButton(int menuMode, ButtonContent label,
			OnClickListener clickListener) {
		this.menuMode = menuMode;
		// 更新通用设置为首选菜单
		searchMenuMode = menuMode;
		switch (menuMode) {
		// There is no break, so execution falls through into the text case. The text button also
		// gets this listener, and menuMajorLabel is set again to the same label.
		case MenuMode.IMAGE_MAJOR_ALT:
			menuMajorLabel = label;
			menuMinorLabel = null;
			menuCenterLabel = null;
			menuMajorImageButton.setOnClickListener(clickListener);
			menuMinorImageButton.setOnClickListener(null);
			menuCenterImageButton.setOnClickListener(null);
		case MenuMode.TEXT_ONLY:
		case MenuMode.IMAGE_MAJOR:
			menuMajorLabel = label;
			menuMajorTextButton.setOnClickListener(clickListener);
			break;
		case MenuMode.IMAGE_MAJOR_MINOR:
		case MenuMode.HIDDEN:
			menuMajorLabel = label;
			menuMajorImageButton.setOnClickListener(clickListener);
			break;
		case MenuMode.IMAGE_MAJOR_TEXT:
			menuMajorLabel = label;
			menuMinorLabel = null;
			menuMajorImageButton.setOnClickListener(clickListener);
			menuMinorImageButton.setOnClickListener(null);
			break;
		case MenuMode.IMAGE_THREE:
			menuMajorLabel = label;
			menuMinorLabel = null;
			menuMajorImageButton.setOnClickListener(clickListener);
			menuMajorTextButton.setOnClickListener(null);
			break;
		}
		updateMenu();
	}

	/**
	 * 设置弹窗菜单选项
	 */
	public final void setDropMenuItems(ArrayList<String> items) {
		dropMenuItems = items;
	}

	/**
	 * 按钮的文字和图标
	 */
	public static final class ButtonContent {
		public String text;
		public Bitmap icon;

		public ButtonContent(String text, Bitmap icon) {
			this.icon = icon;
			this.text = text;
		}

		public ButtonContent(String text) {
			this.text = text;
		}
	}

	/**
	 * 重置视图
	 */
	public final void refresh() {
		updateHeaderMode(headerMode);
		updateOption();
		updateMenu();
		updateTitle();
	}

	/**
	 * 调整弹窗菜单列数
	 */
	public final void adjustDropMenuColumns() {
		dropMenuColumns = 3;
		if (dropMenuColumns > 4) {
			dropMenuColumns = 4;
		}
		if (dropMenuColumns <= 0) {
			dropMenuColumns = 1;
		}
	}

	/**
	 * 显示弹窗
	 * 
	 * @param columns
	 *            弹窗菜单列数
	 */
	final void showDropMenu(int columns,
			AdapterView.OnItemClickListener itemListener) {
		dropMenuView = getDropMenuView();
		popupWindow = getDropMenuWindow();
		GridView gridView = null;
		gridView = (GridView) this.dropMenuView
				.findViewById(R.id.action_bar_drop_gridview);
		gridView.setNumColumns(columns);
		gridView.setSelector(R.drawable.sel_actionbar_popwindow_item);
		// 列表适配器
		DropMenuAdapter adapter = new DropMenuAdapter(getContext(),
				dropMenuItems);
		adapter.setSelectedPosition(selectedIndex);
		gridView.setAdapter(adapter);
		gridView.setSelection(selectedIndex);
		gridView.setOnItemClickListener(itemListener);
		// 关闭按钮
		ImageButton closeButton = (ImageButton) this.dropMenuView
				.findViewById(R.id.action_bar_drop_close_button);
		closeButton.setOnClickListener(new DismissPopupClickListener(this));
		// Worked example: 7 items in 3 columns give 2 full rows plus 1 partial row, so 3 rows. The
		// height is then 3 * dpToPx(30) + dpToPx(40) + 20.
		int nFullLine = dropMenuItems.size() / columns;
		int nLastLineColumn = dropMenuItems.size() % columns;
		int lineSpace = 20;
		// 弹窗高度
		int nCount = (nFullLine + ((nLastLineColumn > 0) ? 1 : 0))
				* DisplayUtils.dpToPx(30.0F) + DisplayUtils.dpToPx(40.0F)
				+ lineSpace;
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity act = (Activity) getContext();
		int sbar = this.getHeight();
		// 获得截图
		View decorview = act.getWindow().getDecorView();
		decorview.setDrawingCacheEnabled(true);
		decorview.buildDrawingCache();
		// The whole window is captured from the decor view's drawing cache so that part of it can
		// become the popup background.
		Bitmap b1 = decorview.getDrawingCache();
		// 获取状态栏高度
		Rect frame = new Rect();
		act.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		Bitmap bPic = null;
		// The crop starts just below the bar, where the popup drops down, and it is skipped if the
		// capture doesn't reach past that point.
		if (b1 != null && b1.getHeight() > statusBarHeight + sbar) {
			// The crop is taken before the cache is destroyed. Its height is limited to the
			// captured height below the start offset.
			bPic = Bitmap.createBitmap(b1, 0, statusBarHeight + sbar,
					act.getWindowManager().getDefaultDisplay().getWidth(),
					Math.min(nCount, b1.getHeight() - statusBarHeight - sbar));
		}
		// The cache is released only after the crop, and no background is set if no crop was made.
		decorview.destroyDrawingCache();
		if (bPic != null) {
			// The crop is blurred by ImageBlurUtils.blur with the argument 25, so the screen below
			// shows through blurred.
			popupWindow.setBackgroundDrawable(new BitmapDrawable(
					ImageBlurUtils.blur(bPic, 25)));
		}
		popupWindow.setOnDismissListener(this);
		popupWindow.setOutsideTouchable(true);
		// The popup is anchored under this bar. The animation style is set afterwards and update()
		// is called on the showing window.
		popupWindow.showAsDropDown(this);
		popupWindow.setAnimationStyle(R.style.Animation_ActionbarPopUp);
		popupWindow.update();
	}

	public final void setSearchEditorActionListener(
			TextView.OnEditorActionListener l) {
		if (searchEditor != null)
			searchEditor.setOnEditorActionListener(l);
	}

	/**
	 * 设置搜索框提示
	 */
	public final void setSearchHint(String hint) {
		if (searchEditor != null) {
			searchEditor.setHint(hint);
		}
	}

	/**
	 * 获得搜索文字
	 */
	public final String getSearchText() {
		// Returns the trimmed editor text, and an empty string when there is no editor.
		if (searchEditor != null) {
			String content = searchEditor.getEditableText().toString();
			return content == null ? "" : content.trim();
		}
		return "";
	}

	public final AutoCompleteTextView getSearchEditor() {
		return searchEditor;
	}

	public final void setSearchText(String content) {
		searchEditor.setText(content);
	}

	/**
	 * 设置适配器
	 */
	public final void setSearchAdapter(ArrayAdapter<Label> adapter) {
		// Setting an adapter also opens the suggestion list right away.
		searchEditor.setAdapter(adapter);
		searchEditor.showDropDown();
	}

	/**
	 * Takes effect only on the next showDropMenu call, which highlights this position and scrolls
	 * to it.
	 */
	public final void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	/**
	 * 设置搜索框文本变化事件
	 */
	public final void addSearchTextWatcher(TextWatcher listener) {
		searchEditor.addTextChangedListener(listener);
	}

	public final void setSearchItemClickListener(
			AdapterView.OnItemClickListener l) {
		searchEditor.setOnItemClickListener(l);
	}

	@Override
	public void onDismiss() {
		this.titleView
				.setBackgroundResource(R.drawable.ic_action_bar_pupwindow_down_corner);
	}

}
