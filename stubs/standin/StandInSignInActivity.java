// Stand-in for the sign-in screens of Facebook, Google and LINE: asks for an account name and
// returns it (RESULT_OK, extra "account"), or RESULT_CANCELED on cancel. Views are built in code;
// their ids (standin_account, standin_sign_in, standin_cancel) are declared in res/values/opensdk_pages.xml.
package standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StandInSignInActivity extends Activity {
    public static final String PROVIDER = "provider";
    public static final String ACCOUNT = "account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Sign in with " + getIntent().getStringExtra(PROVIDER));
        EditText account = new EditText(this);
        account.setId(id("standin_account"));
        account.setHint("account");
        Button ok = new Button(this);
        ok.setId(id("standin_sign_in"));
        ok.setText("Sign in");
        ok.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(ACCOUNT, account.getText().toString()));
            finish();
        });
        Button cancel = new Button(this);
        cancel.setId(id("standin_cancel"));
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        root.addView(title);
        root.addView(account);
        root.addView(ok);
        root.addView(cancel);
        setContentView(root);
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    public static Intent intent(Activity from, String provider) {
        return new Intent(from, StandInSignInActivity.class).putExtra(PROVIDER, provider);
    }
}
