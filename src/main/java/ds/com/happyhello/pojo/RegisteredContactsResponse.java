/*
 * A reply whose data is a list of contact records directly, with no wrapper holding a count. Each
 * record carries name, phone, email, tagline, profile_pic and the is_public, is_blocked and
 * who_blocked_me flags. It also carries device-side fields for grouping and selection. name,
 * phone, profile_pic, groupId and the device-side flags have setters; email, tagline and the three
 * server flags are read-only.
 */
package ds.com.happyhello.pojo;

import java.io.Serializable;
import java.util.List;

public class RegisteredContactsResponse extends StatusResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Because it is Serializable, a record can be written whole, device-side flags included, into
     * an Intent or Bundle.
     */
    public static class DataBean implements Serializable {
        private String name;
        /**
         * Starts as "" rather than null, so a record built without a phone gives an empty string,
         * and string calls on it do not throw.
         */
        private String phone = "";
        private String email;
        private String tagline;
        private String profile_pic;
        private boolean is_public;
        private boolean is_blocked;
        private boolean who_blocked_me;
        // groupId and the flags below are set on the device, not sent by the server
        private String groupId;
        private boolean isGroup;
        private boolean isHHuser;
        private boolean isSelected;
        private boolean isInvited;
        private boolean isAlreadyGuest;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public String getTagline() {
            return tagline;
        }

        public String getProfile_pic() {
            return profile_pic;
        }

        public void setProfile_pic(String profile_pic) {
            this.profile_pic = profile_pic;
        }

        /**
         * Boolean getters here use a get prefix, as in getIs_public and getisGroup, not the is
         * prefix used in the other replies.
         */
        public boolean getIs_public() {
            return is_public;
        }

        public boolean getIs_blocked() {
            return is_blocked;
        }

        public boolean getWho_blocked_me() {
            return who_blocked_me;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public boolean getisGroup() {
            return isGroup;
        }

        public void setisGroup(boolean isGroup) {
            this.isGroup = isGroup;
        }

        public boolean getisHHuser() {
            return isHHuser;
        }

        public void setisHHuser(boolean isHHuser) {
            this.isHHuser = isHHuser;
        }

        /**
         * isSelected, isInvited and isAlreadyGuest are independent flags; nothing here stops a
         * record from being both invited and already a guest.
         */
        public boolean getisSelected() {
            return isSelected;
        }

        public void setisSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public boolean getisInvited() {
            return isInvited;
        }

        public void setisInvited(boolean isInvited) {
            this.isInvited = isInvited;
        }

        public boolean getisAlreadyGuest() {
            return isAlreadyGuest;
        }

        public void setisAlreadyGuest(boolean isAlreadyGuest) {
            this.isAlreadyGuest = isAlreadyGuest;
        }
    }
}
