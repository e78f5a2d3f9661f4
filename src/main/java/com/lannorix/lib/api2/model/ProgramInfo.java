/*
 * Holds one user's profile as plain fields and is Serializable. Two alias getters exist:
 * getUserName returns the same field as getNickname, and getAvatarUrl the same field as
 * getWebsite. Code that reads a name or an avatar may use either getter in each pair, and a change
 * through one setter shows in both.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

/** A user's profile (JsonParsers.parseProfile); phone holds the session key user_key. */
public class ProgramInfo implements Serializable {
    private String name;      // email
    private String nickname;  // real_name
    private int id;           // sex
    private String avatar;    // qq
    private String intro;     // mobile
    private String website;   // image_url
    private String email;     // signature
    private String phone;     // user_key
    private int verifiedLevel; // is_podcaster
    private boolean verified;  // is_v
    private String token;      // platform

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    /**
     * Alias of getNickname; both read the same field.
     */
    public String getUserName() { return nickname; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getIntro() { return intro; }
    public void setIntro(String intro) { this.intro = intro; }
    public String getWebsite() { return website; }
    public void setWebsite(String website) { this.website = website; }
    /**
     * Reads the website field, the same value getWebsite returns; there is no separate avatar URL
     * field.
     */
    public String getAvatarUrl() { return website; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setVerifiedLevel(int verifiedLevel) { this.verifiedLevel = verifiedLevel; }
    /**
     * False until setVerified(true) runs.
     */
    public boolean isVerified() { return verified; }
    public void setVerified(boolean verified) { this.verified = verified; }
    public void setToken(String token) { this.token = token; }
}
