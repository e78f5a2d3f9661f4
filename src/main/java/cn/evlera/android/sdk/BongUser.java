/*
 * Mutable record of the current user's profile and bound device, filled in by BongDataReceiver
 * from user-info broadcasts and exposed through BongSdk.getUser.
 */
package cn.evlera.android.sdk;

/**
 * 用户信息
 */
public final class BongUser {

    private long userId;
    private String name;
    private int gender;
    private int birthday;
    private double weight;
    private int height;

    /**
     * Created with the user, so getDevice never returns null and callers update this one instance
     * in place.
     */
    private DeviceInfo device = new DeviceInfo();


    /**
     * The setters are protected in a final class, so in effect only code in this package can call
     * them.
     */
    protected final void setUserId(long userId) {
        this.userId = userId;
    }
    protected final void setName(String name) {
        this.name = name;
    }
    protected final void setGender(int gender) {
        this.gender = gender;
    }
    protected final void setBirthday(int birthday) {
        this.birthday = birthday;
    }
    protected final void setWeight(double weight) {
        this.weight = weight;
    }
    protected final void setHeight(int height) {
        this.height = height;
    }

    public final DeviceInfo getDevice() {
        return device;
    }

    @Override
    public final String toString() {
        return "BongUser :  " + ", \n" +

                "name='" + name + '\'' + ", \n" +
                "gender=" + gender + ", \n" +
                "birthday=" + birthday + ", \n" +
                "weight=" + weight + ", \n" +
                "height=" + height + ", \n" +
                "bindBong :  " + device;
    }
}
