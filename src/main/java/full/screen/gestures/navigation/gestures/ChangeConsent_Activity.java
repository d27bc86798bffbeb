package full.screen.gestures.navigation.gestures;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user choose personalised or non-personalised ads. The choice is stored as "ads_const"
 * in "pref_ads" (0 personalised, 1 non-personalised), which the gesture screen reads on create.
 */
public class ChangeConsent_Activity extends AppCompatActivity implements View.OnClickListener {

    SharedPreferences spref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_consent);
        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        findViewById(R.id.btn_personalized).setOnClickListener(this);
        findViewById(R.id.btn_non_personalized).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        spref.edit().putInt("ads_const", view.getId() == R.id.btn_personalized ? 0 : 1).apply();
        finish();
    }
}
