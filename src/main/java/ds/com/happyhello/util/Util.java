/*
 * Static helpers shared across screens. They cover network and Play services checks, one progress
 * dialog held in a static field, alert and yes/no dialogs, and logout. They also parse and convert
 * dates and times and handle images, video frames and file paths. The date helpers all go through
 * convert and compare, which build a new Locale.US SimpleDateFormat on each call. When a value
 * does not match its pattern, convert returns "" and compare returns 0, so callers see those
 * values rather than exceptions.
 */
package ds.com.happyhello.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import ds.com.happyhello.activities.ActivitySliderAfterSplash;
import me.leolin.shortcutbadger.ShortcutBadger;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared helpers. Dates and times are read and written with Locale.US patterns; the server keeps
 * them in UTC and the screens show the device's local time.
 */
public class Util {

    /**
     * The zone for the server side of a conversion in stringToUTC, convertUTCtoLocalDate and
     * convertUTCtoLocal.
     */
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * The one progress dialog shared by every screen.
     */
    private static ProgressDialog progressDialog;

    public static boolean isInternetConnection(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, and that counts as
        // offline here.
        return info != null && info.isConnected();
    }

    public static void showProgress(Context context) {
        showProgressUpdating(context, "Please wait...");
    }

    public static void showProgressUpdating(Context context, String message) {
        // Dismisses any dialog already showing first, so a second call replaces it instead of
        // stacking two.
        hideProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // The dialog is not cancelable, so back and outside taps leave it up, and every path that
        // shows it must end in hideProgress.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when not showing, so the static field stops holding the dialog and, through
        // it, the Context it was built with.
        progressDialog = null;
    }

    /**
     * Ends the session as the screens' own logout does, keeping only the device token, the update
     * flag and the country, and opens the signed-out start with a fresh back stack.
     */
    public static void logout(Context context) {
        ShortcutBadger.removeCount(context);
        // These three values are read before clearAll wipes the store and written back after it;
        // reading them after the wipe would lose them.
        String token = SharedPref.getFcmToken(context);
        String updateShown = SharedPref.getUpdateShown(context);
        String code = SharedPref.getString(SharedPref.COUNTRY_CODE);
        SharedPref.clearAll();
        SharedPref.setFcmToken(context, token);
        SharedPref.setAuthToken(context, "");
        SharedPref.setUpdateShown(context, updateShown);
        SharedPref.saveValue(SharedPref.COUNTRY_CODE, code);
        Intent intent = new Intent(context, ActivitySliderAfterSplash.class);
        // NEW_TASK lets a non-Activity Context start the screen. With CLEAR_TASK, the task's
        // existing activities are cleared first, so back cannot return to a signed-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Nothing happens when no view has focus, since there is then no window token to hide the
        // keyboard from.
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static void showAlert(Context context, String title, int icon, String message) {
        new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static void showAlertBox(Context context, String message, String title, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", okListener).show();
    }

    public static void showMaterialDialog(Context context, String title, String message) {
        showAlert(context, title, message);
    }

    public static void showMaterialDialogWithTwoButton(Context context, String title, String message, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        // Not cancelable, so only Yes or No closes it; a null listener on either button just
        // dismisses.
        new AlertDialog.Builder(context).setCancelable(false).setTitle(title).setMessage(message)
                .setPositiveButton("Yes", yesListener).setNegativeButton("No", noListener).show();
    }

    public static void showMaterialDialogWithTwoButton(Context context, int icon, String title, String message, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        new AlertDialog.Builder(context).setIcon(icon).setCancelable(false).setTitle(title).setMessage(message)
                .setPositiveButton("Yes", yesListener).setNegativeButton("No", noListener).show();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        // Any result other than SUCCESS, such as missing, outdated or disabled services, gives
        // false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static String nullCheck(String value) {
        return value == null ? "" : value;
    }

    public static String getLastTenChar(String value) {
        // Keeps the last ten characters: "+11234567890" (12 characters) becomes "1234567890".
        // Values of ten or fewer characters come back unchanged, and a null value throws.
        return value.length() > 10 ? value.substring(value.length() - 10) : value;
    }

    /**
     * The upper-case ISO country of the SIM, else of the network, else "".
     */
    public static String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = manager.getSimCountryIso();
        if (TextUtils.isEmpty(code)) {
            code = manager.getNetworkCountryIso();
        }
        // nullCheck turns a null from either lookup into "", so the result is never null; for
        // example, "in" becomes "IN".
        return nullCheck(code).toUpperCase(Locale.US);
    }

    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    public static String getCurrentTime(String pattern) {
        // Same as getCurrentDate; the pattern alone decides whether a date or a time comes out.
        return getCurrentDate(pattern);
    }

    /**
     * Strict: true only when "yyyy-MM-dd HH:mm" first comes before second, so equal values pass.
     */
    public static boolean isBefore(String first, String second) {
        // If either value fails to parse, compare gives 0, so the result is false.
        return compare("yyyy-MM-dd HH:mm", first, second) < 0;
    }

    /**
     * Strict: true when the "yyyy-MM-dd" first lies on an earlier day than second.
     */
    public static boolean CheckDates(String first, String second) {
        // DateFormat.parse stops at the end of the pattern, so a value with a trailing time, such
        // as one in "yyyy-MM-dd HH:mm", still parses and only its day counts.
        return compare("yyyy-MM-dd", first, second) < 0;
    }

    /**
     * Inclusive: true when the "yyyy-MM-dd" deadline is on or before the date.
     */
    public static boolean CheckDeadline(String deadline, String date) {
        // The same day counts as a pass; unparsable input also passes, because compare returns 0.
        return compare("yyyy-MM-dd", deadline, date) <= 0;
    }

    public static boolean isAfter(String first, String second) {
        return compare("yyyy-MM-dd", first, second) > 0;
    }

    public static boolean isEqual(String first, String second) {
        // Compares by day only; if either value fails to parse, compare gives 0 and this returns
        // true.
        return compare("yyyy-MM-dd", first, second) == 0;
    }

    /**
     * Strict, for "hh:mm a" times with am/pm in either case.
     */
    public static boolean isBeforeTime(String first, String second) {
        // Both times parse onto the same epoch day in the default zone, so only the time of day
        // counts; for example, "09:30 am" before "10:00 PM" is true.
        return compare("hh:mm a", first, second) < 0;
    }

    /**
     * "hh:mm a" to "HH:mm", or "" when the time does not parse.
     */
    public static String convertTo24Hour(String time, Context context) {
        // There is no zone shift, since both sides use the default zone; for example, "02:05 PM"
        // gives "14:05".
        return convert("hh:mm a", TimeZone.getDefault(), "HH:mm", TimeZone.getDefault(), time);
    }

    public static String changeTo12hourFormat(String time) throws ParseException {
        // The reverse conversion: "14:05" gives "02:05 PM". Unlike the other converters, it throws
        // ParseException on bad input instead of giving "".
        return new SimpleDateFormat("hh:mm a", Locale.US).format(new SimpleDateFormat("HH:mm", Locale.US).parse(time));
    }

    public static String stringToUTC(String value, String pattern) {
        // Reads the value as local time and writes it in UTC with the same pattern. For example,
        // "10:00" with "HH:mm" in a UTC+5:30 zone gives "04:30".
        return convert(pattern, TimeZone.getDefault(), pattern, UTC, value);
    }

    public static String convertUTCtoLocalDate(String pattern, String value) {
        // Reads the value as UTC and writes it as local time, so the same example runs back from
        // "04:30" to "10:00".
        return convert(pattern, UTC, pattern, TimeZone.getDefault(), value);
    }

    /**
     * A UTC time of day, taken as today's, in local time.
     */
    public static String convertUTCtoLocal(String pattern, String time) {
        // Prefixing today's UTC date makes the parse use today's offset; a bare time would be read
        // on the epoch day, whose offset can differ under daylight saving. With UTC+5:30, "20:00"
        // gives "01:30"; the next day's date is dropped by the pattern.
        return convert("yyyy-MM-dd " + pattern, UTC, pattern, TimeZone.getDefault(), format("yyyy-MM-dd ", UTC).format(new Date()) + time);
    }

    public static String formateDateFromstring(String inputPattern, String outputPattern, String value) {
        // Changes only the pattern, for example from "yyyy-MM-dd" to "dd MMM yyyy", with no zone
        // shift; it gives "" when the value does not parse.
        return convert(inputPattern, TimeZone.getDefault(), outputPattern, TimeZone.getDefault(), value);
    }

    /**
     * The full weekday name of a "dd MMM yyyy hh:mm a" date.
     */
    public static String getWeekDayFromDate(String date) {
        // With Locale.US the weekday name is in English, such as "Monday"; the result is "" when
        // the date does not parse.
        return convert("dd MMM yyyy hh:mm a", TimeZone.getDefault(), "EEEE", TimeZone.getDefault(), date);
    }

    /**
     * Local milliseconds of the date, 0 when it does not parse.
     */
    public static long getLongFromStringDate(String date, String pattern) {
        try {
            // Parsed in the default zone. The 0 returned on failure is also the epoch itself, so a
            // caller cannot tell the two apart.
            return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static SimpleDateFormat format(String pattern, TimeZone zone) {
        // A new instance is built per call, since SimpleDateFormat keeps parse state inside and
        // must not be shared across threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        return format;
    }

    private static String convert(String inputPattern, TimeZone from, String outputPattern, TimeZone to, String value) {
        try {
            // Parses in the from zone and formats in the to zone. Only ParseException is caught,
            // so a null value still throws.
            return format(outputPattern, to).format(format(inputPattern, from).parse(value));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sign of first minus second, 0 when either does not parse.
     */
    private static int compare(String pattern, String first, String second) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Both values are parsed in the default zone, and unlike in convert, the failure is
            // not logged.
            return format.parse(first).compareTo(format.parse(second));
        } catch (ParseException e) {
            return 0;
        }
    }

    public static RequestBody getBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * The file path behind a picked media Uri; a Uri that no provider answers is taken as a file.
     */
    public static String getPath(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            // An empty cursor also falls back to the Uri's path, and the finally block closes the
            // cursor whenever one was returned.
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    public static Bitmap getBitmap(String path, Context context) {
        // Decodes at full size; BitmapFactory gives null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Turns the bitmap upright by the EXIF orientation of the file it came from.
     */
    public static Bitmap rotateImageToCorrect(Bitmap bitmap, String path) {
        int degrees;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    // Normal, undefined and mirrored orientations return the bitmap unchanged;
                    // only the three plain rotations are applied.
                    return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable EXIF block also leaves the bitmap as it is.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Builds a new, filtered bitmap; for 90 and 270 degrees its width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as a JPEG into the cache folder and gives its Uri.
     */
    public static Uri getImageUriFromBitmap(Context context, Bitmap bitmap) throws IOException {
        // The millisecond stamp gives each call its own file name, so earlier files are not
        // overwritten unless two calls share a millisecond.
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return Uri.fromFile(file);
    }

    public static Bitmap getVideoFrameFromVideo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path, new HashMap<>());
            // With no time given, the retriever picks a frame itself; the result can be null when
            // no frame can be retrieved.
            return retriever.getFrameAtTime();
        } finally {
            try {
                // Released in finally, so the retriever is freed even when setDataSource throws.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
