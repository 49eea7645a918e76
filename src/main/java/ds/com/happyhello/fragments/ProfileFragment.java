/*
 * Shows the profile screen with its text fields filled from values stored in SharedPref.
 * onCreateView leaves view creation to BaseFragment, and getLayoutResource names fragment_profile.
 * Once the view exists, onViewCreated builds a ViewHolder of looked-up views and then calls
 * initView. initView sets the header title and fills phone, name, email and tagline. The fields
 * are filled each time the view is created, and this class does not save any edits.
 */
package ds.com.happyhello.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ds.com.happyhello.R;
import ds.com.happyhello.activities.HomeActivity;
import ds.com.happyhello.util.SharedPref;

public class ProfileFragment extends BaseFragment {

    private ViewHolder viewHolder;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Adds nothing to BaseFragment's view creation.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The holder must exist before initView, which writes into its EditTexts.
        viewHolder = new ViewHolder(view);
        initView(view);
    }

    private void initView(View view) {
        // Taken from getContext at this point, because SharedPref needs it for each read below.
        context = getContext();
        ((HomeActivity) getActivity()).setHeaderName("Profile");
        // The name field shows only the stored first name.
        viewHolder.edtPhone.setText(SharedPref.getMobile(context));
        viewHolder.edtName.setText(SharedPref.getFirstName(context));
        viewHolder.edtEmail.setText(SharedPref.getEmail(context));
        viewHolder.edtTagline.setText(SharedPref.getTagline(context));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_profile;
    }


    /**
     * Each view is looked up once by id. Only the phone, name, email and tagline EditTexts are
     * used in this class.
     */
    public static class ViewHolder {
        public View rootView;
        public RelativeLayout rrImage;
        public EditText edtPhone;
        public LinearLayout llPhone;
        public EditText edtName;
        public LinearLayout llName;
        public EditText edtEmail;
        public LinearLayout llEmail;
        public EditText edtTagline;
        public LinearLayout llTagline;
        public EditText edtPassword;
        public LinearLayout llPassword;
        public SwitchCompat switchBtn;
        public RelativeLayout llSwitch;
        public LinearLayout parentLayout;

        public ViewHolder(final View rootView) {
            this.rootView = rootView;
            this.rrImage = rootView.findViewById(R.id.rr_image);
            this.edtPhone = rootView.findViewById(R.id.edt_phone);
            this.llPhone = rootView.findViewById(R.id.ll_phone);
            this.edtName = rootView.findViewById(R.id.edt_name);
            this.llName = rootView.findViewById(R.id.ll_name);
            this.edtEmail = rootView.findViewById(R.id.edt_email);
            this.llEmail = rootView.findViewById(R.id.ll_email);
            this.edtTagline = rootView.findViewById(R.id.edt_tagline);
            this.llTagline = rootView.findViewById(R.id.ll_tagline);
            this.edtPassword = rootView.findViewById(R.id.edt_password);
            this.llPassword = rootView.findViewById(R.id.ll_password);
            this.switchBtn = rootView.findViewById(R.id.switch_btn);
            this.llSwitch = rootView.findViewById(R.id.ll_switch);
            this.parentLayout = rootView.findViewById(R.id.parentLayout);
        }
    }

}
