/*
 * Holds one countryCode string, which is null when never set.
 */
package ds.com.happyhello.pojo;

public class RegionData {
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
