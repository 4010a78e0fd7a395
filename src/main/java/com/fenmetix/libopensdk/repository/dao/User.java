/*
 * Holds one saved account. It is both a Room row of the "user" table and a Parcelable that can be
 * passed in Bundles. Room stores pageId through the PageTypeConverters that the database declares.
 * The parcel code writes and reads the fields in the same order as the constructor.
 */
package com.fenmetix.libopensdk.repository.dao;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.fenmetix.libopensdk.constant.UIPageType;

/**
 * An account that logged in on this device, keyed by its open id; pageId is how it logged in.
 */
@Entity(tableName = "user")
public class User implements Parcelable {
    /**
     * The open id is the key, so inserting another User with the same openId replaces the earlier
     * row.
     */
    @PrimaryKey
    @NonNull
    private final String openId;
    private final String userId;
    private final String token;
    private final String name;
    private final UIPageType pageId;
    /**
     * UserDao sorts by this value, newest first.
     */
    private final long time;

    public User(@NonNull String openId, String userId, String token, String name, UIPageType pageId, long time) {
        this.openId = openId;
        this.userId = userId;
        this.token = token;
        this.name = name;
        this.pageId = pageId;
        this.time = time;
    }

    @NonNull
    public String getOpenId() {
        return openId;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public UIPageType getPageId() {
        return pageId;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        // Leaves out userId, token and time.
        return "User(openId=" + openId + ", name=" + name + ", pageId=" + pageId + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openId);
        dest.writeString(userId);
        dest.writeString(token);
        dest.writeString(name);
        // pageId goes into the parcel as its actionCode, and a null pageId is written as 0.
        dest.writeInt(pageId == null ? 0 : pageId.actionCode);
        dest.writeLong(time);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            // The reads must follow the order in writeToParcel: four strings (openId, userId,
            // token, name), then the pageId code, then time.
            return new User(in.readString(), in.readString(), in.readString(), in.readString(),
                    UIPageType.valueOf(in.readInt()), in.readLong());
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
