package ds.com.happyhello.util;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class Iso2Phone {

    /**
     * The dial code of an ISO 3166 two-letter country, e.g. "+1" for "us" or "US"; null when there
     * is none.
     */
    public static String getPhone(String code) {
        int dialCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(code.toUpperCase(Locale.US));
        return dialCode == 0 ? null : "+" + dialCode;
    }
}
