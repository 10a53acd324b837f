/*
 * An Application-scoped ViewModel holding one Boolean LiveData flag, which is null until a value
 * is set.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import androidx.lifecycle.MutableLiveData;

public class StateViewModel extends AndroidViewModel {
    public MutableLiveData<Boolean> flag = new MutableLiveData<>();

    public StateViewModel(Application application) {
        super(application);
    }
}
