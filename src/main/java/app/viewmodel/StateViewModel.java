package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import d.p.n;

/**
 * Carries one Boolean-typed field that lives as long as this view model.
 */
public class StateViewModel extends AndroidViewModel {
    public n<Boolean> flag = new n<>();

    public StateViewModel(Application application) {
        super(application);
    }
}
