package cn.evlera.android.sdk.event;

/**
 * 用户信息监听器
 */
public interface UserInfoListener {
}
