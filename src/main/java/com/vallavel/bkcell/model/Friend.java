/*
 * Represents a friend by id, nickname, status, photo and phone, plus an integer selection mark.
 * Equality rests on the id alone, so two Friend objects with the same non-empty FriendId match
 * even when their other fields differ.
 */
package com.vallavel.bkcell.model;

import android.text.TextUtils;

public class Friend {

    private String FriendId;
    private String Nickname;
    private int Status;

    private String Photo;
    private String PhoneNumber;
    private int selected;

    @Override
    public boolean equals(Object o) {
        // Requires an exact class match, so a subclass instance never equals a Friend.
        if (o!= null && o.getClass() == Friend.this.getClass()) {
            Friend friend = (Friend) o;
            // An empty or null FriendId on the other object gives false, even when an object is
            // compared with itself: new Friend().equals on that same object returns false.
            if (!TextUtils.isEmpty(friend.getFriendId())){
                if (friend!= null && friend.getFriendId().equals(this.FriendId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns int despite the is prefix, so callers compare the number instead of testing a
     * boolean.
     */
    public int isSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public Friend(String FriendId, String Nickname, int Status, String Photo, String PhoneNumber) {
        this.FriendId = FriendId;
        this.Nickname = Nickname;
        this.Status = Status;
        this.Photo = Photo;
        this.PhoneNumber = PhoneNumber;
    }


    public Friend() {
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getFriendId() {
        return FriendId;
    }

    public void setFriendId(String FriendId) {
        this.FriendId = FriendId;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }
}
