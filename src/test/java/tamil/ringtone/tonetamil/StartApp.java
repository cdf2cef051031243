package tamil.ringtone.tonetamil;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.RingtoneService;

/**
 * The app's start on its host here: the ringtone service stand-in, then MainActivity from the
 * manifest, printing what the screen shows once the Home page has arrived. Run on its own with
 * mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        RingtoneService service = RingtoneService.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            ServiceTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            TabLayout tabs = activity.findViewById(R.id.tabs);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                System.out.println("Tab: " + tabs.getTabAt(i).getText());
            }
            System.out.println("Home list: " + list.getAdapter().getItemCount() + " rows, on screen:");
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.name);
                TextView movie = list.getChildAt(i).findViewById(R.id.tamil_name);
                System.out.println("Home row: " + name.getText() + " | " + movie.getText());
            }
        } finally {
            service.stop();
        }
    }
}
