/*
 * Adds the navigation drawer and toolbar menu to the base menu screen and turns each selection
 * into a screen change. onCreate fills the drawer with navigation_drawer_menu and registers this
 * class as its listener, so every drawer tap arrives in onNavigationItemSelected, which starts the
 * matching activity and then closes the drawer. The language item opens a dialog whose choice goes
 * to setLocale, which updates the resources, hands the code to LocaleHelper and restarts this
 * activity with its own intent. The invite item fills an InviteDTO from string resources and the
 * stored user name before starting the invite screen for a result.
 */
package com.galtetro.awgp.activities.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.AdminNotificationActivity;
import com.galtetro.awgp.activities.ChannelsActivity;
import com.galtetro.awgp.activities.DonationLandingScreenActivity;
import com.galtetro.awgp.activities.FeedsActivity;
import com.galtetro.awgp.activities.GoogleLoginActivity;
import com.galtetro.awgp.activities.GuruCharanomeActivity;
import com.galtetro.awgp.activities.LiveDarshanActivity;
import com.galtetro.awgp.activities.MediaActivity;
import com.galtetro.awgp.activities.ProfileSettingsActivity;
import com.galtetro.awgp.activities.UserNotificationActivity;
import com.galtetro.awgp.activities.epublications.EPubMainActivity;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.LocaleHelper;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.dto.InviteDTO;
import com.galtetro.invite.InviteActivity;
import com.galtetro.naadyog.activities.PlayListActivity;

import java.util.Locale;

import org.apache.commons.lang3.ArrayUtils;

public class BaseNavigationMenuActivity extends BaseMenuActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Request code passed to startActivityForResult when the invite screen is opened.
     */
    private static final int INVITE = 5000;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
       // Expects the layout holding nav_view to be in place by the time this runs; otherwise
       // findViewById returns null and the next call fails.
       NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.inflateMenu(R.menu.navigation_drawer_menu);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_menu_items, menu);
        return true;
    }
    /**
     * Returns true for every item, so all toolbar selections count as handled even though only
     * logout acts.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.logout:
                logout(true);
                break;
        }
        return true;
    }

    /**
     * Unlike the base version, this does not call finish(), so this screen stays on the back stack
     * under the login screen.
     */
    @Override
    public void logout(boolean signout) {
        if (signout) {
            Intent loginIntent = new Intent(this, GoogleLoginActivity.class);
            loginIntent.putExtra("logout", "logout");
            startActivity(loginIntent);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()){
            case R.id.selectLanguage:
                showLanguageDialog();
                break;
            // The drawer's logout path does the same as logout(true) and also finishes this
            // screen.
            case R.id.logout:
                Intent loginIntent = new Intent(this, GoogleLoginActivity.class);
                loginIntent.putExtra("logout", "logout");
                startActivity(loginIntent);
                finish();
                break;
            case R.id.my_feeds:
                Intent mFeeds_Intent = new Intent(getApplicationContext(), FeedsActivity.class);
                startActivity(mFeeds_Intent);
                break;
            case R.id.channels:
                Intent mChannels_Intent = new Intent(getApplicationContext(), ChannelsActivity.class);
                startActivity(mChannels_Intent);
                break;
            case R.id.donate:
                Intent intent = new Intent(getApplicationContext(),DonationLandingScreenActivity.class);
                startActivity(intent);
                break;
            case R.id.notification:
                // Any of the four elevated roles opens the admin notification screen; everyone
                // else gets the user version.
                if(CommonUtils.isAdmin() || CommonUtils.isSuperUser() || CommonUtils.isOwner() || CommonUtils.isSuperAdmin()){
                    Intent notification = new Intent(this, AdminNotificationActivity.class);
                    startActivity(notification);
                }
                else{
                    Intent notification = new Intent(this,UserNotificationActivity.class);
                    startActivity(notification);

                }
                break;
            case R.id.sk_live_menu:
                Intent liveDarshan= new Intent(getApplicationContext(),LiveDarshanActivity.class);
                startActivity(liveDarshan);
                break;
            case R.id.naadYoga:
                Intent nIntent = new Intent(this, PlayListActivity.class);
                startActivity(nIntent);
                break;
            case R.id.guruCharanome:
                // The Basic_Info flag must be the exact string "true"; in that case the feeds
                // screen opens with the GURUCHARANOME extra instead of the separate activity.
                boolean isGPUser = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "GURUCHARANOME").equals("true");
            if (isGPUser) {
                Intent fintent = new Intent(getApplicationContext(), FeedsActivity.class);
                fintent.putExtra("GURUCHARANOME", true);
                startActivity(fintent);
            } else {
                Intent guruCharanome = new Intent(getApplicationContext(),GuruCharanomeActivity.class);
                startActivity(guruCharanome);
            }

            break;
            // This case and the next two reuse LiveDarshanActivity, each with its URL under a
            // different extra key (shivrURL, socialinitiativeurl, spritualwisdom), so the
            // receiving screen tells them apart by key.
            case R.id.shivir_menu:
                Intent shivir_menu= new Intent(getApplicationContext(),LiveDarshanActivity.class);
                shivir_menu.putExtra("shivrURL",getString(R.string.shivr_menu_url));
                startActivity(shivir_menu);
                break;
            case R.id.social_initiatives_menu:
                Intent social_initiatives= new Intent(getApplicationContext(),LiveDarshanActivity.class);
                social_initiatives.putExtra("socialinitiativeurl",getString(R.string.social_initiatives_url));
                startActivity(social_initiatives);
                break;
            case R.id.spiritual_wisdom_menu:
                Intent spiritual_wisdom_menu= new Intent(getApplicationContext(),LiveDarshanActivity.class);
                spiritual_wisdom_menu.putExtra("spritualwisdom",getString(R.string.spiritual_wisdom_url));
                startActivity(spiritual_wisdom_menu);
                break;
            case R.id.books_menu:
                Intent epubMain = new Intent(getApplicationContext(), EPubMainActivity.class);
                startActivity(epubMain);
                break;
            case R.id.sk_media_menu:
                Intent media = new Intent(getApplicationContext(), MediaActivity.class);
                startActivity(media);
                break;
            case R.id.invite_menu:
                Intent inviteIntent = new Intent(this, InviteActivity.class);
                InviteDTO inviteDTO = new InviteDTO(true);
                inviteDTO.setSubject(getString(R.string.INVITATION_AWGP));
                inviteDTO.setName(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "name"));
                // The invite_message resource is formatted with the stored user name and the
                // invite context name as its two arguments.
                inviteDTO.setInviteShortMessage(getString(R.string.invite_message, PreferencesUtils.getSharedPreferenceValue("Basic_Info", "name"), URLConstants.INVUSR_CONTEXT_NAME));
                inviteDTO.setDeepLink(URLConstants.INVUSR_CONTEXT_NAME);
                // The HTML email body comes from a fixed English template, with the stored name
                // put in place of REPLACE_NAME and the deep link in place of DEEP_LINK; an empty
                // stored name leaves the bold element empty.
                String result = "Dear Parijan,<br> Welcome to All World Gayatri Pariwar . <br> <b>REPLACE_NAME</b> is inviting you to join AWGP Yug Nirman app <br> please click <a>DEEP_LINK</a> to download";
                result = result.replace("REPLACE_NAME", inviteDTO.getName());
                result = result.replaceAll("DEEP_LINK", inviteDTO.getDeepLink());
                inviteDTO.setEmailMessage(result);
                inviteDTO.setEmailType("text/html");
                inviteIntent.putExtra("INVITE", inviteDTO);
                // Started for a result under the INVITE request code rather than with
                // startActivity.
                startActivityForResult(inviteIntent,INVITE);
                break;

            case R.id.settings:
                Intent settings_intent = new Intent(getApplicationContext(), ProfileSettingsActivity.class);
                startActivity(settings_intent);
                break;
        }
        // Runs after every case, including the language item, whose dialog stays open over the
        // closed drawer.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void showLanguageDialog(){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(BaseNavigationMenuActivity.this);
        // The first entry of the language array is skipped
        final String[] items = ArrayUtils.remove(getResources().getStringArray(R.array.languageItems), 0);

        builderSingle.setTitle(getString(R.string.change_language));
        builderSingle.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // The position indexes the trimmed list, so after its first entry the array must
                // stay in the order English, Hindi, Kannada for these codes to match. For example,
                // with four entries in languageItems the dialog lists the last three, and tapping
                // the second row gives position 1, which applies "hi"; any position above 2 does
                // nothing.
                if(position ==0){
                    Toast.makeText(getApplicationContext(),"You have selected English", Toast.LENGTH_SHORT).show();
                    setLocale("en");
                }
                else if(position ==1){
                    Toast.makeText(getApplicationContext(),"आप हिंदी का चयन किया है", Toast.LENGTH_SHORT).show();
                    setLocale("hi");

                }
                else if(position ==2){
                    Toast.makeText(getApplicationContext(),"ನೀವು ಕನ್ನಡವನ್ನು ಆಯ್ಕೆ ಮಾಡಿದ್ದೀರಿ", Toast.LENGTH_SHORT).show();
                    setLocale("kn");

                }



            }
        });
        builderSingle.setCancelable(true);
        builderSingle.create();
        builderSingle.show();
    }
    /**
     * Applies the code in two places: the application resources' configuration, so strings loaded
     * through the app context switch at once, and LocaleHelper with this activity. The activity
     * then finishes and starts its own launching intent with no transition animation, so the new
     * screen is built under the new locale; for example, setLocale("kn") reloads this screen with
     * resources resolved for kn.
     */
    private void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getApplicationContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        LocaleHelper.setLocale(this,lang);
        Intent refresh = getIntent();
        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(refresh);
    }
}
