/*
 * Base activity that inflates a subclass's layout, binds the shared header views and keeps the
 * left header button's icon and click action in step with fragment navigation. Subclasses supply
 * the layout and choose back, menu or no left button through the abstract hooks, which onCreate
 * reads once. menuClickListener is shared state: it is stored by setMenuClickListener and restored
 * by replaceFragment and onBackPressed whenever the header returns to the menu icon. The bindings
 * are released in onDestroy.
 */
package ds.com.happyhello.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ds.com.happyhello.R;
import ds.com.happyhello.fragments.HomeFragment;

public abstract class BaseActivity extends AppCompatActivity {


    @BindView(R.id.rr_search)
    RelativeLayout rrSearch;

    @Nullable
    @BindView(R.id.icn_right)
    ImageView icnRight;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Nullable
    @BindView(R.id.leftHeaderBtn)
    ImageButton leftHeaderBtn;

    @Nullable
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private View.OnClickListener menuClickListener;
    private Unbinder unbinder;

    protected abstract boolean isShowBackButton();

    protected abstract boolean isShowMenuButton();

    protected abstract boolean isShowRightButton();

    protected abstract int getLayoutResource();


    /**
     * Stored so later navigation can restore it, and applied at once, replacing the back listener
     * that onCreate installed.
     */
    void setMenuClickListener(View.OnClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
        leftHeaderBtn.setOnClickListener(menuClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before binding, because the binder searches the activity's
        // views for each id.
        setContentView(getLayoutResource());
        unbinder = ButterKnife.bind(this);
        // Until setMenuClickListener is called, the left button runs onBackPressed even when it
        // shows the menu icon.
        setBackButtonListener();

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }


        onChangeHeaderButtonsVisibility();
    }

    private void setBackButtonListener() {
        leftHeaderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The back button takes priority: if both isShowBackButton and isShowMenuButton return true,
     * the back arrow is shown. With neither, the button is hidden but keeps its space in the
     * layout.
     */
    private void onChangeHeaderButtonsVisibility() {
        if (isShowBackButton()) {
            leftHeaderBtn.setImageResource(R.drawable.back_arrow);
        } else {
            if (isShowMenuButton()) {
                leftHeaderBtn.setImageResource(R.drawable.ic_menu);
            } else {
                leftHeaderBtn.setVisibility(View.INVISIBLE);
            }
        }
    }


    public TextView getSearchTextView() {
        return tvTitle;
    }

    public ImageView getRightImg() {
        return icnRight;
    }

    public ImageButton getLeftHeaderBtn() {
        return leftHeaderBtn;
    }


    public View.OnClickListener getMenuClickListener() {
        return menuClickListener;
    }

    void replaceFragment(Fragment fragment, boolean isWithBackSupport, int containerID) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Each call starts from the menu state, so only the back-support branch ends with a back
        // arrow.
        leftHeaderBtn.setImageResource(R.drawable.ic_menu);
        leftHeaderBtn.setOnClickListener(menuClickListener);
        // A HomeFragment always gets the menu icon and is never added to the back stack, even when
        // isWithBackSupport is true.
        if (fragment instanceof HomeFragment) {
            leftHeaderBtn.setImageResource(R.drawable.ic_menu);
            leftHeaderBtn.setOnClickListener(menuClickListener);
        } else {
            if (isWithBackSupport) {
                leftHeaderBtn.setImageResource(R.drawable.back_arrow);
                setBackButtonListener();
                // Pushing the transaction lets onBackPressed pop back to the previous fragment.
                fragmentTransaction.addToBackStack(null);
            } else {
                leftHeaderBtn.setImageResource(R.drawable.ic_menu);
                leftHeaderBtn.setOnClickListener(menuClickListener);
            }
        }
        fragmentTransaction.replace(containerID, fragment);
        // Commits even after the activity state has been saved, at the cost of possibly losing
        // this change on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onBackPressed() {
        // The superclass pops first, so the count below is read after the pop; one entry pushed by
        // replaceFragment becomes zero and brings the menu back.
        super.onBackPressed();
        // With an entry left, the back listener is rewired and the icon is left as it is.
        // Otherwise the header returns to the menu icon and listener.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            setBackButtonListener();
        } else {
            leftHeaderBtn.setImageResource(R.drawable.ic_menu);
            leftHeaderBtn.setOnClickListener(menuClickListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // A second unbind throws, so the exception is printed rather than allowed to crash
            // onDestroy.
            unbinder.unbind();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
