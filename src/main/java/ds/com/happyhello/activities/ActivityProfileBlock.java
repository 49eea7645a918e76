/*
 * Shows another person's profile and lets the user block or unblock them by phone number. onCreate
 * reads the "from" and "shouldHide" extras, takes the serialized "model" extra as a block-list
 * record when from is "block" or as a registered contact otherwise, fills the views through
 * fillUserInfo, then blanks fields the viewer should not see. The from flag and whichever model
 * was chosen are shared by every later step: the avatar click, the button label and the choice of
 * endpoint in submit all branch on them the same way. A successful block or unblock shows the
 * server message and closes the screen.
 */
package ds.com.happyhello.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import ds.com.happyhello.R;
import ds.com.happyhello.network.ConvertJsonToMap;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.BlockListingResponse;
import ds.com.happyhello.pojo.BlockUserResponse;
import ds.com.happyhello.pojo.RegisteredContactsResponse;
import ds.com.happyhello.pojo.UnblockUserResponse;
import ds.com.happyhello.util.TouchImageView;
import ds.com.happyhello.util.Util;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityProfileBlock extends AppCompatActivity {

    private EditText edtPhone;
    private EditText edtName;
    private EditText edtEmail;
    private EditText edtTagline;
    private Context context;
    private static final int IMAGE_GALLERY_REQUEST = 1;
    private EditText edtPassword;
    private RelativeLayout rrImage;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout toolbarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private RelativeLayout rrTop;
    private Toolbar toolbar;
    private AppBarLayout appBar;
    private File file;
    private SwitchCompat switchBtn;
    private String isPublic;
    private CircleImageView circleImageView;
    private RelativeLayout llSwitch;
    private LinearLayout llName;
    private String shouldHide;
    private LinearLayout llTagline;
    private LinearLayout llEmail;
    private LinearLayout llPassword;
    private LinearLayout llPhone;
    private TextView tvSubmit;
    private String from;
    private BlockListingResponse.DataBean.RecordBean modelBlock;
    private RegisteredContactsResponse.DataBean model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_block);

        /* Get intent extra data - related to intent coming from block screen*/
        from = getIntent().getStringExtra("from");

        // Must run before fillUserInfo and the field blanking below, because those write into view
        // fields and pass context to Picasso, and both are null until initView assigns them.
        initView();

        /* Get intent extra data - related to intent coming Contacts screen */
        shouldHide = (getIntent().getStringExtra("shouldHide"));

        /* Check from which screen we got this intent and based on this assign data to related model*/
        if (from.equals("block"))
            modelBlock = (BlockListingResponse.DataBean.RecordBean) getIntent().getSerializableExtra("model");
        else {
            // Precondition: the intent carries "from" and a "model" extra of the type matching it,
            // since both are dereferenced without a null check.
            model = (RegisteredContactsResponse.DataBean) getIntent().getSerializableExtra("model");
            // Contacts that are not app users get no block/unblock row, so submit can only be
            // reached for app users.
            if (!model.getisHHuser())
                findViewById(R.id.rr_submit).setVisibility(View.GONE);
        }

        /* Fill user info */
        fillUserInfo();

        /* In case of coming from contact screen and who_blocked_me flag is true */
        if (!from.equals("block")) {
            // When the contact has blocked the viewer, phone, email and tagline are cleared after
            // fillUserInfo filled them. The avatar is reset to the placeholder and disabled, so
            // its full-screen click listener no longer fires. The name stays visible.
            if (model.getWho_blocked_me()) {
                edtPhone.setText("");
                edtEmail.setText("");
                edtTagline.setText("");
                Picasso.with(context).load(R.drawable.placeholder).into(circleImageView);
                circleImageView.setEnabled(false);
            }
        }

        /* In case of coming from contact screen and should hide flag is true */
        if (shouldHide.equalsIgnoreCase("yes")) {
            // Applies whatever the from value is, so the "shouldHide" extra must also be present
            // when coming from the block list. Only "yes", in any letter case, hides tagline and
            // email. Any other value keeps them.
            edtTagline.setText("");
            edtEmail.setText("");
        }

        /* Set toolbar as action bar */
        setSupportActionBar(toolbar);
    }

    /**
     * The button label names the action submit will perform: every block-list record and every
     * contact already blocked shows "UNBLOCK", any other contact shows "BLOCK". The two contact
     * branches differ only in that label. A picture is loaded only when the checked URL is not the
     * empty string; otherwise the image view keeps whatever the layout set. It is resized to
     * 200x200 and center-cropped to fill the circle.
     */
    private void fillUserInfo() {
        if (from.equals("block")) {
            tvSubmit.setText("UNBLOCK");
            if (!Util.nullCheck(modelBlock.getProfile_pic()).equals(""))
                Picasso.with(context).load(modelBlock.getProfile_pic()).resize(200, 200).placeholder(R.drawable.placeholder).centerCrop().into(circleImageView);
            edtPhone.setText(Util.nullCheck(modelBlock.getPhone()));
            edtName.setText(Util.nullCheck(modelBlock.getName()));
            edtEmail.setText(Util.nullCheck(modelBlock.getEmail()));
            edtTagline.setText(Util.nullCheck(modelBlock.getTagline()));
        } else {
            /* Contact screen details coming and assign it to related views */
            if (model.getIs_blocked()) {
                tvSubmit.setText("UNBLOCK");
                if (!Util.nullCheck(model.getProfile_pic()).equals(""))
                    Picasso.with(context).load(model.getProfile_pic()).resize(200, 200).placeholder(R.drawable.placeholder).centerCrop().into(circleImageView);
                edtPhone.setText(Util.nullCheck(model.getPhone()));
                edtName.setText(Util.nullCheck(model.getName()));
                edtEmail.setText(Util.nullCheck(model.getEmail()));
                edtTagline.setText(Util.nullCheck(model.getTagline()));
            } else {
                tvSubmit.setText("BLOCK");
                if (!Util.nullCheck(model.getProfile_pic()).equals(""))
                    Picasso.with(context).load(model.getProfile_pic()).resize(200, 200).placeholder(R.drawable.placeholder).centerCrop().into(circleImageView);
                edtPhone.setText(Util.nullCheck(model.getPhone()));
                edtName.setText(Util.nullCheck(model.getName()));
                edtEmail.setText(Util.nullCheck(model.getEmail()));
                edtTagline.setText(Util.nullCheck(model.getTagline()));
            }
        }
    }

    private void initView() {
        context = this;
        rrImage = findViewById(R.id.rr_image);
        rrTop = findViewById(R.id.rr_image);
        toolbar = findViewById(R.id.toolbar);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        appBar = findViewById(R.id.app_bar);
        edtPhone = findViewById(R.id.edt_phone);
        llPhone = findViewById(R.id.ll_phone);
        edtName = findViewById(R.id.edt_name);
        llName = findViewById(R.id.ll_name);
        edtEmail = findViewById(R.id.edt_email);
        llEmail = findViewById(R.id.ll_email);
        edtTagline = findViewById(R.id.edt_tagline);
        llTagline = findViewById(R.id.ll_tagline);
        edtPassword = findViewById(R.id.edt_password);
        llPassword = findViewById(R.id.ll_password);
        switchBtn = findViewById(R.id.switch_btn);
        llSwitch = findViewById(R.id.ll_switch);
        circleImageView = findViewById(R.id.img_circle);
        tvSubmit = findViewById(R.id.tv_submit);
        // Picks the picture URL by the same from rule as fillUserInfo. An empty URL makes the tap
        // do nothing. The model is read at tap time, so it must be assigned before the user can
        // tap.
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /* Depending on from flag show the profile image full screen */
                if (from.equals("block")) {
                    if (!Util.nullCheck(modelBlock.getProfile_pic()).equals("")) {
                        showImageDialog(context, modelBlock.getProfile_pic());
                    }
                } else {
                    if (!Util.nullCheck(model.getProfile_pic()).equals("")) {
                        showImageDialog(context, model.getProfile_pic());
                    }
                }
            }
        });
        // Records the switch state as "1" (checked) or "0" (unchecked) in isPublic.
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    isPublic = "1";
                else
                    isPublic = "0";
            }
        });
        // Set after the listener is attached so that a state change here reaches isPublic. The
        // listener fires only on an actual change, so if the layout already starts checked,
        // isPublic is not assigned by this call.
        switchBtn.setChecked(true);
        collapsingToolbar = findViewById(R.id.toolbar_layout);
        // Alpha 00 makes the expanded title fully transparent, so "PROFILE" only appears once the
        // toolbar collapses.
        collapsingToolbar.setExpandedTitleColor(Color.parseColor("#00FFFFFF"));
        collapsingToolbar.setTitle("PROFILE");
        appBarLayout = findViewById(R.id.app_bar);
    }

    /**
     * Chooses the endpoint from the same state as the button label: a block-list record always
     * unblocks, and a contact unblocks when is_blocked is true and blocks otherwise. For example,
     * a contact with is_blocked false showed "BLOCK" and lands in serviceCallForBlock.
     */
    public void submit(View view) {
        /* Depending on from flag call APIs for block and unblock using phone number */
        if (from.equals("block"))
            serviceCallForUnblock(modelBlock.getPhone());
        else {
            if (model.getIs_blocked())
                serviceCallForUnblock(model.getPhone());
            else
                serviceCallForBlock(model.getPhone());
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * Sends {"phone": phone}, converted to a map, to the block endpoint asynchronously. The
     * connectivity check returns before the progress indicator is shown, so that path needs no
     * hideProgress.
     */
    private void serviceCallForBlock(final String phone) {

        if (!Util.isInternetConnection(context)) {

            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Util.showProgress(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            Call<BlockUserResponse> call = RetrofitClient.getClient(context).create(MyInterface.class).BLOCK_USER_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject));
            call.enqueue(new Callback<BlockUserResponse>() {
                @Override
                public void onResponse(Call<BlockUserResponse> call, Response<BlockUserResponse> response) {
                    // Hidden first so that every response branch below, including the 401 logout,
                    // leaves no spinner behind.
                    Util.hideProgress();
                    // A 401 is treated as an expired session: the user is logged out and the body
                    // is not examined.
                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }
                    if (response.body() != null) {
                        BlockUserResponse apiResponse = response.body();
                        if (apiResponse != null) {
                            if (apiResponse.isStatus()) {
                                Toast.makeText(ActivityProfileBlock.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                // The screen closes 200 ms after the success toast. The previous
                                // screen gets no result from here, so it must refresh its own
                                // state.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 200);
                            } else {

                                Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        try {
                            // This branch runs only when the body is null, so getMessage throws.
                            // The catch then shows the generic server-error toast, which is what
                            // the user sees for any response without a body.
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                @Override
                public void onFailure(Call<BlockUserResponse> call, Throwable t) {
                    // Network or conversion failure: the spinner is hidden and a generic error
                    // shown, and the screen stays open so the user can retry.
                    t.printStackTrace();
                    Util.hideProgress();
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            // Raised only by put while the payload is built, after the spinner was shown, so it
            // must be hidden here too.
            e.printStackTrace();
            Util.hideProgress();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as serviceCallForBlock: connectivity check, {"phone": phone} payload, 401 logout,
     * and delayed finish on success. The only difference is that it calls the unblock endpoint.
     */
    private void serviceCallForUnblock(final String phone) {

        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Util.showProgress(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            Call<UnblockUserResponse> call = RetrofitClient.getClient(context).create(MyInterface.class).UNBLOCK_USER_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject));
            call.enqueue(new Callback<UnblockUserResponse>() {
                @Override
                public void onResponse(Call<UnblockUserResponse> call, Response<UnblockUserResponse> response) {
                    Util.hideProgress();
                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }
                    if (response.body() != null) {
                        UnblockUserResponse apiResponse = response.body();
                        if (apiResponse != null) {
                            if (apiResponse.isStatus()) {
                                Toast.makeText(ActivityProfileBlock.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Closes 200 ms after the success toast, matching the
                                        // block path.
                                        finish();
                                    }
                                }, 200);

                            } else {

                                Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        try {
                            // Body is null here, so this always falls through to the server-error
                            // toast in the catch.
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                @Override
                public void onFailure(Call<UnblockUserResponse> call, Throwable t) {
                    t.printStackTrace();
                    Util.hideProgress();
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // Clears the spinner shown above when building the payload fails.
            Util.hideProgress();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the picture full screen in a dialog using a no-title fullscreen theme. The context
     * parameter hides the field of the same name. The dialog is shown before its content is set,
     * and the views are looked up from the dialog, not the activity. It can be closed with the
     * back key or the back image. The image is loaded at full size without resize, with the
     * placeholder shown until it arrives.
     */
    private void showImageDialog(Context context, String url) {

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.show();
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.image_dialog);
        TouchImageView img = dialog.findViewById(R.id.img);
        ImageView imgBack = dialog.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Picasso.with(context).load(url).placeholder(R.drawable.placeholder).into(img);

    }
}
