/*
 * Badge reply: the status fields plus a data object with one integer count, read as
 * getData().getCount().
 */
package ds.com.happyhello.pojo;

public class BadgeCountResponse extends StatusResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
