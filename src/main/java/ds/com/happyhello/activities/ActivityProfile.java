/*
 * Edits the signed-in user's own profile, both right after sign-up and later. onCreate first shows
 * the copy cached in SharedPref, then fetches the server copy, which saveProfile caches and
 * fillUserInfo redraws. A picture chosen in the system picker is held in file until submit sends
 * it with the text fields as a multipart update. On success the returned data is cached and the
 * screen either finishes or, after sign-up, opens HomeActivity as a fresh task. A 401 on either
 * request logs the user out.
 */
package ds.com.happyhello.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import ds.com.happyhello.R;
import ds.com.happyhello.fragments.ProfileFragment;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.LoginResponse;
import ds.com.happyhello.pojo.ProfileResponse;
import ds.com.happyhello.pojo.UpdateProfileResponse;
import ds.com.happyhello.util.SharedPref;
import ds.com.happyhello.util.Util;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Own profile: name, email, tagline, public switch and picture, in the form of fragment_profile.
 * "from" is "signup" for the set-up after sign-up, which goes on to HomeActivity once saved.
 */
public class ActivityProfile extends AppCompatActivity {

    /**
     * Matched in onActivityResult to recognise the picker's answer.
     */
    private static final int IMAGE_GALLERY_REQUEST = 1;
    private Context context;
    private String from;
    /**
     * The fragment's view holder is reused over this activity's content view, so the layout must
     * contain the same view ids.
     */
    private ProfileFragment.ViewHolder viewHolder;
    private CircleImageView imgCircle;
    /**
     * Null until an image is picked. It decides whether submit uploads a real file or an empty
     * part.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        context = this;
        from = getIntent().getStringExtra("from");
        viewHolder = new ProfileFragment.ViewHolder(findViewById(android.R.id.content));
        imgCircle = findViewById(R.id.img_circle);
        // The phone is the account's login, and the password is not changed here.
        viewHolder.edtPhone.setEnabled(false);
        viewHolder.llPassword.setVisibility(View.GONE);
        // Cached values are shown at once, so the form is not empty while the request is in
        // flight.
        fillUserInfo();
        serviceCallForProfile();
    }

    public void back(View view) {
        finish();
    }

    /**
     * Shows the profile as stored in SharedPref.
     */
    private void fillUserInfo() {
        viewHolder.edtPhone.setText(SharedPref.getMobile(context));
        viewHolder.edtName.setText(SharedPref.getFirstName(context));
        viewHolder.edtEmail.setText(SharedPref.getEmail(context));
        viewHolder.edtTagline.setText(SharedPref.getTagline(context));
        // The flag is stored as the string "1" or "0". Any other value shows the switch off.
        viewHolder.switchBtn.setChecked(SharedPref.getPublic(context).equals("1"));
        // An empty stored URL skips loading and keeps the layout's own image.
        if (!SharedPref.getPicture(context).equals(""))
            Picasso.with(context).load(SharedPref.getPicture(context)).placeholder(R.drawable.placeholder).into(imgCircle);
    }

    /**
     * Saves the user's data as login does; the public flag is kept as "1" or "0".
     */
    static void saveProfile(Context context, LoginResponse.DataBean data) {
        // Also called by ActivityOtp after sign-up, so every path caches the same six fields.
        SharedPref.setMobile(context, data.getPhone());
        SharedPref.setFirstName(context, data.getName());
        SharedPref.setEmail(context, data.getEmail());
        SharedPref.setPicture(context, data.getProfile_pic());
        SharedPref.setTagline(context, data.getTagline());
        SharedPref.setPublic(context, data.isIs_public() ? "1" : "0");
    }

    public void pickImage(View view) {
        Intent pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
        pickPhoto.setType("image/*");
        pickPhoto.addCategory(Intent.CATEGORY_OPENABLE);
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream. The
        // answer arrives in onActivityResult.
        startActivityForResult(pickPhoto, IMAGE_GALLERY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves file and the shown picture unchanged.
        if (requestCode == IMAGE_GALLERY_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The chosen URI goes through Util.getPath and is held as a File for the upload.
            file = new File(Util.getPath(context, data.getData()));
            Picasso.with(context).load(file).placeholder(R.drawable.placeholder).into(imgCircle);
        }
    }

    public void submit(View view) {
        String name = viewHolder.edtName.getText().toString().trim();
        // Only the name is required. Email and tagline may be sent empty.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "Please enter name", Toast.LENGTH_SHORT).show();
            return;
        }
        serviceCallForUpdateProfile(name);
    }

    private void serviceCallForProfile() {
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Util.showProgress(context);
        // An empty field map is sent. The user's token travels in the Authorization header that
        // RetrofitClient adds.
        RetrofitClient.getClient(context).create(MyInterface.class).PROFILE_RESPONSE_CALL(new HashMap<>()).enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                Util.hideProgress();
                // 401 is checked before the body, because an error status leaves the body null.
                // The session is ended instead of showing a message.
                if (response.code() == 401) {
                    Util.logout(context);
                    return;
                }
                ProfileResponse profileResponse = response.body();
                // Failures other than 401 keep the cached values on screen with no message.
                if (profileResponse != null && profileResponse.isStatus()) {
                    saveProfile(context, profileResponse.getData());
                    fillUserInfo();
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                t.printStackTrace();
                Util.hideProgress();
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void serviceCallForUpdateProfile(String name) {
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Util.showProgress(context);
        // Each text field becomes its own multipart part, and is_public uses the same "1"/"0" form
        // as the cache.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("name", Util.getBody(name));
        map.put("email", Util.getBody(viewHolder.edtEmail.getText().toString().trim()));
        map.put("tagline", Util.getBody(viewHolder.edtTagline.getText().toString().trim()));
        map.put("is_public", Util.getBody(viewHolder.switchBtn.isChecked() ? "1" : "0"));
        // As on the event form, the picture part is always sent, empty when none was picked.
        MultipartBody.Part image = file != null
                ? MultipartBody.Part.createFormData("profile_pic", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                : MultipartBody.Part.createFormData("profile_pic", "", Util.getBody(""));
        RetrofitClient.getClient(context).create(MyInterface.class).UPDATE_PROFILE_RESPONSE_CALL(map, image).enqueue(new Callback<UpdateProfileResponse>() {
            @Override
            public void onResponse(Call<UpdateProfileResponse> call, Response<UpdateProfileResponse> response) {
                Util.hideProgress();
                if (response.code() == 401) {
                    Util.logout(context);
                    return;
                }
                UpdateProfileResponse updateProfileResponse = response.body();
                if (updateProfileResponse == null) {
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else if (!updateProfileResponse.isStatus()) {
                    Toast.makeText(context, updateProfileResponse.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    // The cache is updated before leaving, so the next screen reads the new
                    // values.
                    saveProfile(context, updateProfileResponse.getData());
                    Toast.makeText(context, updateProfileResponse.getMessage(), Toast.LENGTH_LONG).show();
                    // from is compared as is, so the launcher must supply it. "signup" clears the
                    // task so back cannot reach the sign-up flow.
                    if (from.equals("signup")) {
                        Intent intent = new Intent(context, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateProfileResponse> call, Throwable t) {
                t.printStackTrace();
                Util.hideProgress();
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
