package ds.com.happyhello.pojo;

/**
 * A contact group kept in the local database; groupId is null for a group not yet inserted.
 */
public class GroupModel {
    String groupId, groupName;

    public GroupModel(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public GroupModel(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
