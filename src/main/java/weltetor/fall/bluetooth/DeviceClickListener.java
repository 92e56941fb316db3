package weltetor.fall.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

/**
 * The on-click listener for all devices in the ListView
 */
class DeviceClickListener implements OnItemClickListener {
    final DeviceListActivity activity;
    DeviceClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView av, View v, int position, long id) {
        // Cancel discovery
        activity.bluetoothAdapter.cancelDiscovery();

        // Get the device MAC address, which is the last 17 chars in the View
        String info = ((TextView) v).getText().toString();
        // A MAC address written as six hex pairs with colons is 17 characters long. Text shorter
        // than that throws StringIndexOutOfBoundsException.
        String address = info.substring(info.length() - 17);

        // Create the result Intent and include the MAC address
        Intent intent = new Intent();
        intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, address);

        // Set result and finish this Activity
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
