package weltetor.fall.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import weltetor.fall.engine.Ids;
import weltetor.fall.engine.Layouts;

import java.util.Set;

/**
 * Lists any paired devices and devices detected in the area after discovery.
 * When a device is chosen by the user, the MAC address of the device is sent
 * back to the parent Activity in the result Intent.
 */
public class DeviceListActivity extends Activity {
    // Member fields
    BluetoothAdapter bluetoothAdapter;
    /**
     * Each entry is "name\naddress"; DeviceClickListener depends on the address being the last 17
     * characters.
     */
    ArrayAdapter devicesAdapter;

    // Return Intent extra
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    private AdapterView.OnItemClickListener itemClickListener = new DeviceClickListener(
            this);

    // The BroadcastReceiver that listens for discovered devices
    private final BroadcastReceiver receiver = new DiscoveryReceiver(
            this);

    /**
     * Set only after a successful setup and cleared when this list is destroyed; closeAll and
     * ChatHandler use it to finish this list.
     */
    public static Activity instance;

    /**
     * Discovery is cancelled first so that each call starts a new scan.
     */
    private void startDiscovery() {
        // If we're already discovering, stop it
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }

        // Request discover from BluetoothAdapter
        bluetoothAdapter.startDiscovery();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup the window
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Layouts.device_list);

        // Set result CANCELED in case the user backs out
        setResult(Activity.RESULT_CANCELED);

        // Initialize the array adapter for the device list
        devicesAdapter = new ArrayAdapter(this, Layouts.device_name);
        ListView pairedListView = (ListView) findViewById(Ids.paired_devices);
        pairedListView.setAdapter(devicesAdapter);
        pairedListView.setOnItemClickListener(itemClickListener);

        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // One receiver registered with two filters; the single unregisterReceiver in onDestroy
        // removes both registrations.
        this.registerReceiver(receiver, filter);

        // Register for broadcasts when discovery has finished
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(receiver, filter);

        // Get the local Bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // The receivers are registered before this check, so onDestroy's unregister is valid even
        // when the activity finishes here.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Your device does not support bluetooth.",
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            String myName = bluetoothAdapter.getName();
            // getName can return null; the address is shown instead.
            if (myName == null) {
                myName = bluetoothAdapter.getAddress();
            }
            ((TextView)findViewById(Ids.name)).setText("Your Bluetooth Name: " + myName);
            // If there are paired devices, add each one to the ArrayAdapter
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter
                    .getBondedDevices();
            if (pairedDevices.size() > 0) {
                findViewById(Ids.title_paired_devices)
                        .setVisibility(View.VISIBLE);
                for (BluetoothDevice device : pairedDevices) {
                    // The address must come last; DeviceClickListener cuts it from the end of this
                    // text.
                    devicesAdapter.add(device.getName() + "\n"
                            + device.getAddress());
                }
            }

            startDiscovery();

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // Text comes out at about width / 25 pixels at default font scale: 1000 px at density
            // 2 gives 20 sp, that is 40 px.
            int width = display.getWidth();
            ((TextView) findViewById(Ids.title_paired_devices)).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    width / 25f / getResources().getDisplayMetrics().density);
            
            ((TextView) findViewById(Ids.name)).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    width / 25f / getResources().getDisplayMetrics().density);
            instance = this;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Make sure we're not doing discovery anymore
        if (bluetoothAdapter != null) {
            // The adapter is null when the device lacks Bluetooth and onCreate finished early.
            bluetoothAdapter.cancelDiscovery();
        }

        // Unregister broadcast listeners
        this.unregisterReceiver(receiver);
        if (instance == this) {
            instance = null;
        }
    }

}
