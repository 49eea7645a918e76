package ds.com.happyhello.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base for the screens shown in HomeActivity. Subclasses supply the layout.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutResource();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResource(), container, false);
    }

    /**
     * Binds here rather than in onCreateView, because some subclasses inflate their own view there.
     * Subclasses call super first, so their bound fields are set before their own code reads them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    public interface BackHandlerInterface {
        void setSelectedFragment(BaseFragment selectedFragment);
    }
}
