package brinoria.math.logicalreasoning;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void startStoresTheAppColourOnceForTheOtherScreens() {
        Robolectric.buildActivity(HomeScreen.class).setup();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE);
        assertEquals("#1565C0", prefs.getString("color", ""));

        prefs.edit().putString("color", "#112233").commit();
        Robolectric.buildActivity(HomeScreen.class).setup();
        assertEquals("#112233", prefs.getString("color", ""));
    }

    @Test
    public void btnNotificationsStartsItsScreen() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.btnNotifications).performClick();
        assertEquals(Noti_Fragment.class.getName(), org.robolectric.Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
