/*
 * Lays out pill-shaped TagView children left to right and wraps them onto a new row when the next
 * tag would pass the right edge. In an editable group, the last child is an INPUT tag with a
 * dashed border and editable text. commitInput turns that tag into a normal tag in place, reports
 * it through tagListener.onAppend, and appends a fresh INPUT tag. TagClickListener handles clicks
 * on tags: the first click on a normal tag selects it (filled, with a cross), and a second click
 * removes it and reports onDelete. Normal tag texts, the selected index and the pending input text
 * are saved and restored through SavedState.
 */
package com.lannorix.fm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.method.ArrowKeyMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.fm.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class TagGroup extends ViewGroup {

    // Default attrs.
    private final int defaultColor = Color.rgb(0x49, 0xc1, 0x20);
    private final int defaultTextColor = Color.rgb(0xaa, 0xaa, 0xaa);
    /**
     * These defaults are in pixels, converted from dp (sp for text size) in the constructor,
     * because the conversion needs the display metrics.
     */
    private final float defaultStrokeWidth; 
    private final float defaultTextSize;
    private final float defaultHorizontalSpacing; 
    private final float defaultVerticalSpacing;
    private final float defaultHorizontalPadding;
    private final float defaultVerticalPadding; 
        
    // Real attrs
    private boolean editable;
    /**
     * Shown only as the hint of the INPUT tag.
     */
    private CharSequence inputHint;
    /**
     * Used as the border or fill colour of normal tags, and as their text colour when textColor is
     * 0.
     */
    private int tagBorderColor;
    private int inputColor;
    /**
     * A value of 0 means no text colour was given, so updateColors falls back to tagBorderColor or
     * inputColor.
     */
    private int textColor;
    private float strokeWidth;
    private float textSize;
    /**
     * These are pixel gaps between tags in a row and between rows, truncated from the dimension
     * attributes.
     */
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * Applied as the inner padding of every TagView when it is created, so changing them later
     * does not affect existing tags.
     */
    private int horizontalPadding;
    private int verticalPadding;
    
    /**
     * May be null. When set, it hears about tags appended by commitInput and tags removed by a
     * click.
     */
    TagListener tagListener;
    
    public TagGroup(Context context, AttributeSet attrs) {
        // Uses the theme attribute tagGroupStyle as the default style.
        this(context, attrs, R.attr.tagGroupStyle);
    }
    
    public TagGroup(Context context, AttributeSet attrs, int defStyle)
    {
	    super(context, attrs, defStyle);
	    
	    defaultHorizontalSpacing = dpToPx(8);
	    defaultVerticalSpacing = dpToPx(4);
	    defaultHorizontalPadding = dpToPx(12);
	    defaultVerticalPadding = dpToPx(3);
	    defaultStrokeWidth = dpToPx(0.5f);
	    defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
	    
        // Indices 0 to 10 are positions in R.styleable.TagGroup, so the reads must follow that
        // array's order. R.style.TagGroup applies when the theme gives no style.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagGroup, defStyle, R.style.TagGroup);
        
        try 
        {
            editable = a.getBoolean(0, false);
            inputHint = a.getText(1);
            tagBorderColor = a.getColor(2, defaultColor);
            inputColor = a.getColor(3, defaultTextColor);
            textColor = a.getColor(4, 0);
            strokeWidth = a.getDimension(5, defaultStrokeWidth);
            textSize = a.getDimension(6, defaultTextSize);
            horizontalSpacing = (int) a.getDimension(7, defaultHorizontalSpacing);
            verticalSpacing = (int) a.getDimension(8, defaultVerticalSpacing);
            horizontalPadding = (int) a.getDimension(9, defaultHorizontalPadding);
            verticalPadding = (int) a.getDimension(10, defaultVerticalPadding);
        } 
        finally 
        {
            a.recycle();
        }

        // Only an editable group gets an INPUT tag and a click listener on the group itself.
        if (editable) 
        {
            addInputTag();
            setOnClickListener(new TagGroupClickListener(this));
        }
        return;
    }

    /**
     * Does nothing when there is no INPUT tag or it is empty. convertToTag must run before
     * addInputTag, because addInputTag throws while the last child is still an INPUT tag.
     */
    public final void commitInput()
    {
        final TagView inputTag = getInputTag();
        if (inputTag != null && inputTag.hasText())
        {
        	inputTag.convertToTag();
        	if(tagListener != null)
    		{
        		final String tagText = inputTag.getText().toString();
        		tagListener.onAppend(this, tagText);
    		}
        	addInputTag();
        }
        return;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        int widthMode  = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int suggestedWidth = MeasureSpec.getSize(widthMeasureSpec);
        int suggestedHeight = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = 0;
        
        // Children are measured first so that their measured sizes can drive the row wrapping
        // below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        
        int rowWidth = 0;
        int rowHeight = 0;
        int rowCount = 0;
        final int childCount = getChildCount();
        // For example, with suggestedWidth 300, horizontalSpacing 16 and three tags 120 wide:
        // rowWidth goes 120 then 136, then 256 then 272. The third tag makes it 392, which is over
        // 300, so it wraps: rowWidth restarts at 120, and the finished row's height plus
        // verticalSpacing is added.
        for (int i = 0; i < childCount; i++) 
        {
            final View child = getChildAt(i);
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            if (child.getVisibility() != GONE) 
            {
                rowWidth += childWidth;
                if (rowWidth > suggestedWidth) 
                {  // Need wrap to the next row
                    rowWidth = childWidth;
                    height += rowHeight + verticalSpacing;
                    rowHeight = childHeight;
                    rowCount++;
                } 
                else 
                {
                    rowHeight = Math.max(rowHeight, childHeight);
                }
                rowWidth += horizontalSpacing;
            }
        }
        // The loop only adds finished rows to height, so the last row's height is added here.
        height += rowHeight;
        height += getPaddingTop() + getPaddingBottom();
        
        // A single row wraps its content, more rows take the suggested width
        if (rowCount == 0) 
        {
            // rowWidth still includes the horizontalSpacing added after the last tag, so a single
            // row measures that much wider than its tags.
            width = getPaddingLeft() + getPaddingRight() + rowWidth; 
        } 
        else 
        {
            width = suggestedWidth;
        }
        
        // An EXACTLY spec wins. With AT_MOST or UNSPECIFIED, the computed size is used as is,
        // without clamping to the spec size.
        final int righWidth = MeasureSpec.EXACTLY == widthMode 
        		           ? suggestedWidth
        		           : width;
        final int rightHeight = MeasureSpec.EXACTLY == heightMode 
        		           ? suggestedHeight
        		           : height;
        setMeasuredDimension(righWidth, rightHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) 
    {
        // Tags are placed from the top-left padding corner. A tag moves to a new row when its
        // right edge would pass maxX, the width minus the right padding.
        int width = r - l;
        int previousLeft = getPaddingLeft();
        int previousTop = getPaddingTop();
        
        int maxX = width - getPaddingRight();
        
        int childCount = getChildCount();
        int rowHeight = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            if (child.getVisibility() != GONE) 
            {
                if (previousLeft + childWidth > maxX) 
                {  // Need wrap to next row
                    previousLeft = getPaddingLeft();
                    // The new row starts below the tallest child of the previous row, plus
                    // verticalSpacing.
                    previousTop += rowHeight + verticalSpacing;
                    rowHeight = childHeight;
                } 
                else 
                {
                    rowHeight = Math.max(rowHeight, childHeight);
                }
                int left = previousLeft;
                int right = left + childWidth;
                int top = previousTop;
                int bottom = top + childHeight;
                child.layout(left, top, right, bottom);
                previousLeft += childWidth + horizontalSpacing;
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() 
    {
        Parcelable superState = super.onSaveInstanceState();
        final SavedState state = new SavedState(superState);      
        // Every child is cast to TagView by getTagAt, so adding any other kind of view to the
        // group would throw a ClassCastException here.
        final int childCount = getChildCount();
        List<String> tagTexts = new ArrayList<String>();
        for (int i = 0; i < childCount; i++) 
        {
            final TagView tag = getTagAt(i);
            // Only NORMAL tags are saved as texts. The INPUT tag's text is saved separately as
            // inputText.
            if (tag.tagType == TagView.TAGTYPE_NORMAL) 
            {
                tagTexts.add(tag.getText().toString());
            }
        }
        state.tagTexts = tagTexts.toArray(new String[0]);
        // The index counts all children, so it matches after restore only because restored tags
        // keep their order and the INPUT tag goes back last.
        state.selectedIndex = getSelectedIndex();
        
        final TagView inputTag = getInputTag();
        if (inputTag != null) 
        {
            state.inputText = getInputTag().getText().toString();
        }
        return state;
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) 
    {
        // Any state this group did not write goes to the superclass unchanged.
        if (!(state instanceof SavedState)) 
        {
            super.onRestoreInstanceState(state);
            return;
        }
        
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        String[] tags = savedState.tagTexts;
        
        // Remove all tags before restoring the saved ones, so the INPUT tag will always be the last.
        removeAllViews();
        for (String tag : tags)
        {
            // Restored tags in an editable group get a click listener so they can be selected and
            // removed. Non-editable ones get none.
            if (this.editable)
            {
                int count = getChildCount();
                TagView tv = new TagView(getContext(), TagView.TAGTYPE_NORMAL, tag);
                tv.setOnClickListener(new TagClickListener());
                addView(tv, count);
            }
            else
            {
                // Non-editable tags.
                TagView tv = new TagView(getContext(), TagView.TAGTYPE_NORMAL, tag);
                addView(tv);
            }
        }
                
        if (this.editable)
        {
            addInputTag();
        }
        
        // A selectedIndex of -1 means nothing was selected. getChildAt returns null for an
        // out-of-range index, so the null check covers that case.
        final TagView selectedTag = getTagAt(savedState.selectedIndex);
        if (selectedTag != null)
        {
            selectedTag.setSelectedState(true);
        }
        
        TagView inputTag = getInputTag();
        if (inputTag != null)
        {
            inputTag.setText(savedState.inputText);
        }
        
        return;
    }
           
    /**
     * Looks only at the last child. It returns null for a non-editable or empty group, or when the
     * last child is a normal tag.
     */
    private TagView getInputTag()
    {
        if (this.editable) 
        {
            int count = getChildCount();
            TagView tagView = getTagAt(count -1);
            if (tagView != null && tagView.tagType == TagView.TAGTYPE_INPUT)
            {
                return tagView;
            }
        }
        return null;
    }
    
    /**
     *  Last tag, not counting the INPUT tag of an editable group.
     */
    protected final TagView getLastTag() 
    {
    	// An editable group skips its trailing INPUT tag. With no normal tags the index is -1 or
    	// -2, and the result is null.
    	final int lastIndex = (this.editable == false)
    			            ? getChildCount() - 1
    			            : (getChildCount() - 2);    			     
        return (TagView) getTagAt(lastIndex);
    }
        
    private TagView getTagAt(int position) 
    {
        return (TagView) getChildAt(position);
    }
    
    protected final TagView getSelectedTag()
    {
        int selectedIdx = getSelectedIndex();
        if (selectedIdx != -1) 
        {
            return getTagAt(selectedIdx);
        } 
        else 
        {
            return null;
        }
    }
    
    /**
     * Returns the first child whose selected flag is set, or -1 when none is. It is a linear scan
     * over all children.
     */
    private int getSelectedIndex() 
    {
        int selectedIdx = -1;
        int count = getChildCount();
        for (int i = 0; i < count; i++) 
        {
            TagView tv = getTagAt(i);
            if (tv.selected) 
            {
                selectedIdx = i;
                break;
            }
        }
        return selectedIdx;
    }
    
    /**
     * The precondition is that the group has no INPUT tag at its end. The new tag requests focus
     * in its own constructor.
     */
    protected final void addInputTag()
    {
        if (getInputTag() != null) 
        {
            throw new IllegalStateException("Already has a INPUT state tag in group."
                                                + " You must call endInput() before you append new one.");
        }
        
        // Add a INPUT state Tag at last
        TagView tag = new TagView(getContext(), TagView.TAGTYPE_INPUT, null);
        tag.setOnClickListener(new TagClickListener());
        addView(tag);
    }
    
    /**
     * Multiplies by the display density. For example, 8dp at density 2.0 gives 16px.
     */
    private float dpToPx(float dp) 
    {
    	return TypedValue.applyDimension(
    			TypedValue.COMPLEX_UNIT_DIP, 
    			dp, 
    			getResources().getDisplayMetrics());
    }
    
    /**
     * Children inflated from XML inside this group get TagGroup.LayoutParams.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }
    
    /**
     * Clicking the INPUT tag clears the selection. Clicking the selected tag removes it. Clicking
     * any other tag moves the selection to it, so at most one tag is selected through this path.
     */
    final class TagClickListener implements OnClickListener
    {
        @Override
        public final void onClick(View v) 
        {	
        	final TagView tag = (TagView) v;
            if (TagView.TAGTYPE_INPUT == tag.tagType) 
            {
            	// Input Tag
            	final TagView selectedTag = getSelectedTag();
                if (selectedTag != null) 
                {
                    selectedTag.setSelectedState(false);
                }
            } 
            else if (tag.selected) 
            {
            	// Remove Tag
                removeView(tag);
                if(tagListener != null)
        		{
            		// The text is read after removeView. Removing the view does not clear it, so
            		// the listener still gets the removed tag's text.
            		final String tagText = tag.getText().toString();
            		tagListener.onDelete(TagGroup.this, tagText);
        		}
            } 
            else 
            {
            	// Select Tag
                TagView selectedTag = getSelectedTag();
                if (selectedTag != null) 
                {
                    selectedTag.setSelectedState(false);
                }
                tag.setSelectedState(true);
            }
        }
    }
    
    public static class LayoutParams extends ViewGroup.LayoutParams 
    {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams() {
            // Tags are sized to their content in both directions.
            super(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }
    
    /**
     * Each callback gets the group and the tag's text.
     */
    public static interface TagListener
    {
		// Implement with your own actions
		void onAppend(TagGroup group, String tag);

		void onDelete(TagGroup group, String tag);
    }
    
    /**
     * A TextView that accepts typed text, because getDefaultEditable returns true. It draws its
     * own pill-shaped border or filled background beneath the text.
     */
    final class TagView extends TextView 
    {
        final static int TAGTYPE_NORMAL = 1;
        final static int TAGTYPE_INPUT = 2;
        
        /**
         * Changes from INPUT to NORMAL only through convertToTag.
         */
        private int tagType = TAGTYPE_NORMAL;
        /**
         * Read directly by the group's scans, and set through setSelectedState.
         */
        boolean selected = false;
        private Path outlinePath;
        private RectF leftArc;
        private RectF rightArc;
        private RectF horizontalBar;
        private RectF verticalBar;
        private Paint borderPaint;
        private Paint crossPaint;
        private RectF crossRect;
        private PathEffect dashEffect;
        /**
         * This is a raw pixel count, not scaled by density.
         */
        private int iconSpacing = 3;    // spacing between the cross and text
        
        public TagView(Context context, int tagType, CharSequence charSequence) 
        {
            super(context);
            super.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            super.setLayoutParams(new LayoutParams());
            super.setGravity(Gravity.CENTER);
            super.setText(charSequence);
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            this.tagType = tagType;
            
            this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.crossPaint.setColor(Color.WHITE);
            this.crossPaint.setStrokeWidth(4f);
            this.leftArc = new RectF();
            this.rightArc = new RectF();
            this.horizontalBar = new RectF();
            this.verticalBar = new RectF();
            this.crossRect = new RectF();
            this.outlinePath = new Path();
            // The INPUT border is dashed, 10px on and 5px off.
            this.dashEffect = new DashPathEffect(new float[] { 10, 5 }, 0);

            // Tags can be clicked only when the group is editable. Only the INPUT tag can take
            // focus, show the hint or move a cursor with the arrow keys.
            super.setClickable(editable);
            super.setFocusable(tagType == TAGTYPE_INPUT);
            super.setFocusableInTouchMode(tagType == TAGTYPE_INPUT);
            super.setHint(tagType == TAGTYPE_INPUT ? inputHint : null);
            super.setMovementMethod(tagType == TAGTYPE_INPUT ?  ArrowKeyMovementMethod.getInstance() : null);
            // The INPUT tag takes focus and gets editor-action, key and text-change listeners
            // bound to this tag and the group.
            if (tagType == TAGTYPE_INPUT)
            {
                super.requestFocus();
                super.setOnEditorActionListener(new TagEditorActionListener(this, TagGroup.this));
                super.setOnKeyListener(new TagKeyListener(this, TagGroup.this));
                super.addTextChangedListener(new TagTextWatcher(this, TagGroup.this));
            }
            updateColors();
        }

        /**
         * Widens the right padding to make room for the cross. For example, with height 40,
         * horizontalPadding 24 and iconSpacing 3, it becomes 24 + 16 + 3 = 43. Before the first
         * layout the height is 0, so only iconSpacing is added, and onSizeChanged recomputes it
         * later.
         */
        public final void setSelectedState(boolean checked) 
        {
            this.selected = checked;
            int paddingRight = horizontalPadding;
            int paddingTop = verticalPadding;
            paddingRight = checked ? 
            		      (int) (paddingRight + this.getHeight() / 2.5f + iconSpacing): horizontalPadding;
            super.setPadding(horizontalPadding, paddingTop, paddingRight, paddingTop);
            updateColors();
        }

        /**
         * Keeps the typed text but removes focus, hint and cursor movement. The type change makes
         * updateColors switch to the solid border, and the layout request lets the group
         * reposition it.
         */
        public final void convertToTag() 
        {
            setFocusable(false);
            setFocusableInTouchMode(false);
            super.setHint(null);
            setMovementMethod(null);
            this.tagType = TAGTYPE_NORMAL;
            updateColors();
            requestLayout();
        }

        @Override
        // Lets the tag be edited like an EditText.
        protected final boolean getDefaultEditable() {
            return true;
        }

        public final boolean hasText() 
        {
            return getText() != null && getText().length() > 0;
        }
        
        /**
         * A selected normal tag is filled with tagBorderColor and has white text. An unselected
         * one gets a solid stroked border. An INPUT tag gets a dashed stroke in inputColor.
         */
        private void updateColors() 
        {
            if (TAGTYPE_NORMAL == tagType) 
            {
                if (selected) 
                {
                    borderPaint.setStyle(Paint.Style.FILL);
                    borderPaint.setColor(tagBorderColor);
                    borderPaint.setPathEffect(null);
                    super.setTextColor(Color.WHITE);
                } 
                else 
                {
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setStrokeWidth(strokeWidth);
                    borderPaint.setColor(tagBorderColor);
                    borderPaint.setPathEffect(null);
                    super.setTextColor(textColor == 0 ? tagBorderColor : textColor);
                }
            } 
            else if (TAGTYPE_INPUT == tagType) 
            {
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(strokeWidth);
                borderPaint.setColor(inputColor);
                borderPaint.setPathEffect(dashEffect);
                super.setTextColor(textColor == 0 ? inputColor : textColor);
            }
        }
        
        @Override
        protected final void onDraw(Canvas canvas) 
        {
            // The filled pill is made of four quarter-circle wedges plus two crossing rectangles.
            // The cross is a plus sign rotated 45 degrees around the centre of crossRect.
            if (selected) 
            {
                canvas.drawArc(leftArc, -180, 90, true, borderPaint);
                canvas.drawArc(leftArc, -180 - 90, 90, true, borderPaint);
                canvas.drawArc(rightArc, -90, 90, true, borderPaint);
                canvas.drawArc(rightArc, 0, 90, true, borderPaint);
                canvas.drawRect(horizontalBar, borderPaint);
                canvas.drawRect(verticalBar, borderPaint);

                canvas.save();
                canvas.rotate(45, crossRect.centerX(), crossRect.centerY());
                canvas.drawLine(crossRect.left, crossRect.centerY(), crossRect.right, crossRect.centerY(), crossPaint);
                canvas.drawLine(crossRect.centerX(), crossRect.top, crossRect.centerX(), crossRect.bottom, crossPaint);
                canvas.restore();
            } 
            else 
            {
                canvas.drawPath(outlinePath, borderPaint);
            }
            
            // The text is drawn last, so it sits on top of the background.
            super.onDraw(canvas);
        }

        @Override
        protected final void onSizeChanged(int w, int h, int oldw, int oldh) 
        {
            super.onSizeChanged(w, h, oldw, oldh);
            
            // w, h, padding are full dimensions.
            int outlineLeft = (int) strokeWidth;
            int outlineTop = (int) strokeWidth;
            int outlineRight = (int) (outlineLeft + w - strokeWidth * 2);
            int outlineBottom = (int) (outlineTop + h - strokeWidth * 2);
            
            int radius = (int) ((outlineBottom - outlineTop) / 2f);
            leftArc.set(outlineLeft, outlineTop, 
                        outlineLeft + (outlineBottom - outlineTop), outlineTop + (outlineBottom - outlineTop));
            rightArc.set(outlineRight - (outlineBottom - outlineTop), outlineTop, 
                        outlineRight, outlineTop + (outlineBottom - outlineTop));

            outlinePath.reset();
            outlinePath.addArc(leftArc, -180, 90);
            outlinePath.addArc(leftArc, -180 - 90, 90);
            outlinePath.addArc(rightArc, -90, 90);
            outlinePath.addArc(rightArc, 0, 90);
            // The straight edges are separate moveTo/lineTo segments between the arcs, so the path
            // is stroked as pieces rather than as one closed shape.
            outlinePath.moveTo(outlineLeft + radius, outlineTop);
            outlinePath.lineTo(outlineRight - radius, outlineTop);
            outlinePath.moveTo(outlineLeft + radius, outlineBottom);
            outlinePath.lineTo(outlineRight - radius, outlineBottom);
            outlinePath.moveTo(outlineLeft, outlineTop + radius);
            outlinePath.lineTo(outlineLeft, outlineBottom - radius);
            outlinePath.moveTo(outlineRight, outlineTop + radius);
            outlinePath.lineTo(outlineRight, outlineBottom - radius);
            
            // The two bars fill the interior that the corner wedges leave uncovered when the tag
            // is drawn selected.
            horizontalBar.set(outlineLeft, outlineTop + radius, outlineRight, outlineBottom - radius);
            verticalBar.set(outlineLeft + radius, outlineTop, outlineRight - radius, outlineBottom);

            // With h 40 the cross is 16px. Its vertical span is 1 + 19 − 8 = 12 to 39 − 19 + 8 =
            // 28, which centres it on the outline.
            int crossSize = (int) (h / 2.5f);
            int crossBorder = (outlineBottom - outlineTop);
            crossRect.set(
                          outlineRight - crossSize - horizontalPadding + iconSpacing,
                          outlineTop + crossBorder / 2 - crossSize / 2,
                          outlineRight - horizontalPadding + iconSpacing,
                          outlineBottom - crossBorder / 2 + crossSize / 2
                          );
            
            // padding size here is the actual dimension, change padding will invoke another onSizeChanged()
            if (selected) 
            {
                // The width here comes from the outline diameter (h minus two strokes), not from
                // getHeight() as in setSelectedState, so the two results differ slightly.
                int right = horizontalPadding;
                int left = horizontalPadding;
                int top = verticalPadding;
                int bottom = verticalPadding;
                right = selected ? 
                		 (int)(right + (outlineBottom - outlineTop) / 2.5f + iconSpacing) : horizontalPadding;
                super.setPadding(left, top, right, bottom);
            }
        }
    }
    
    /**
     * The parcel order is count, tag texts, selected index, input text. The reading constructor
     * must follow the same order.
     */
    static class SavedState extends BaseSavedState 
    {
        int tagCount;
        String[] tagTexts;
        int selectedIndex;
        String inputText;
        
        public SavedState(Parcel parcel) 
        {
            super(parcel);
            this.tagCount = parcel.readInt();
            // readStringArray fills an array that already exists, so the array is sized from the
            // count written just before it.
            this.tagTexts = new String[this.tagCount];
            parcel.readStringArray(this.tagTexts);
            
            this.selectedIndex = parcel.readInt();
            this.inputText = parcel.readString();
        }

        public SavedState(Parcelable state) 
        {
            super(state);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) 
        {
            super.writeToParcel(out, flags);
            
            // tagCount is derived from tagTexts at write time, so tagTexts must be set before the
            // state is parcelled.
            this.tagCount = this.tagTexts.length;
            out.writeInt(this.tagCount);
            out.writeStringArray(this.tagTexts);
            
            out.writeInt(selectedIndex);
            out.writeString(this.inputText);
        }
        
        @SuppressWarnings("UnusedDeclaration")
        public static final Creator<SavedState> CREATOR = new TagGroupSavedStateCreator();
    }
}
