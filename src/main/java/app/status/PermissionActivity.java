/*
 * Base activity that keeps a non-cancelable loading dialog and handles the result of permission
 * request 124. Permissions missing from the result count as granted, so the success toast shows
 * when every returned storage and network-state permission was granted.
 */
package app.status;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

public class PermissionActivity extends AppCompatActivity {

    public LoadingDialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only in onCreate, so progressDialog is null before that runs.
        progressDialog=new LoadingDialog(this);

        progressDialog.setCancelable(false);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 124) {
            // Each of the three permissions starts as granted and is overwritten by the returned
            // result; for example, a result holding only a granted write permission still passes
            // the check.
            Map<String, Integer> perms = new HashMap<String, Integer>();
// Initial
            perms.put(WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(ACCESS_NETWORK_STATE, PackageManager.PERMISSION_GRANTED);
            perms.put(READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
// Fill with results
            for (int i = 0; i < permissions.length; i++)
                perms.put(permissions[i], grantResults[i]);
            // The three keys were all put above, so each get returns a non-null Integer to unbox.
            if (perms.get(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && perms.get(ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                    && perms.get(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(getApplicationContext(), "All Permission is Granted", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
