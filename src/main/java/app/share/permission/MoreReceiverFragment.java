/*
 * Shows this device's name and a grid of receivers built from the "more_waiter" string list
 * argument, and refreshes that grid with paths from PathList events. onCreateView stores rootView,
 * onViewCreated calls bindTipButton to look up views, fill the adapter and register with EventBus,
 * and onPause unregisters.
 */
package app.share.permission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.R;
import e.d.u.a.ui.PathList;
import app.share.adapter.ReceiverAdapter;

public class MoreReceiverFragment extends ConnectFragment {

    public TextView deviceNameView;
    public TextView devicePasswordView;
    public GridView deviceGrid;
    public ReceiverAdapter receiverAdapter;


    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void bindTipButton() {
        super.bindTipButton();
        deviceNameView = rootView.findViewById(R.id.device_name);
        deviceNameView.setText(app.util.TransferUtils.getDeviceName());
        devicePasswordView = rootView.findViewById(R.id.device_password);
        deviceGrid = rootView.findViewById(R.id.list);

        // The arguments must carry a string list under "more_waiter"; it becomes the adapter's
        // starting data.
        ArrayList<String> list = getArguments().getStringArrayList("more_waiter");
        // The anonymous listener overrides nothing, so clicks get only what
        // ReceiverAdapter.OnItemClickListener itself provides.
        ReceiverAdapter.OnItemClickListener myOnItemClickListener = new ReceiverAdapter.OnItemClickListener() {

        };

        receiverAdapter = new ReceiverAdapter(list, getActivity(), myOnItemClickListener);
        deviceGrid.setAdapter(receiverAdapter);

        // Registered last, after receiverAdapter exists, because onEvent writes to it.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
        bindTipButton();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    // Hands the event's paths to the adapter and redraws the grid
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PathList pathList) {
        // The adapter takes the event's list by reference in place of its previous data.
        receiverAdapter.refreshData = pathList.paths;
        receiverAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so layout_ attributes on the layout's root element are ignored.
        rootView = inflater.inflate(R.layout.fragment_more_receiver_choose, null);
        return rootView;
    }

}
