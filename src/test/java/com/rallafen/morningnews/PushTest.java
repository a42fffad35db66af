/*
 * Feeds remote messages straight into the Firebase messaging service and checks which screen each
 * opens. A data action of "activity" starts Joinnews as a new task, while "detail" starts nothing.
 */
package com.rallafen.morningnews;

import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.rallafen.morningnews.Activity.Joinnews;
import com.rallafen.morningnews.Activity.MyAndroidFirebaseMsgService;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PushTest extends AppTest {

    @Test
    public void anActivityMessageOpensTheActivitiesScreenAndOthersNothing() {
        MyAndroidFirebaseMsgService service = Robolectric.buildService(MyAndroidFirebaseMsgService.class).create().get();

        service.onMessageReceived(new RemoteMessage.Builder("news@fcm.example").addData("action", "activity").build());
        Intent opened = nextStarted();
        assertEquals(Joinnews.class.getName(), opened.getComponent().getClassName());
        // A service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        service.onMessageReceived(new RemoteMessage.Builder("news@fcm.example").addData("action", "detail").build());
        // No activity may have been started since the previous nextStarted call.
        assertNull(nextStarted());
    }
}
