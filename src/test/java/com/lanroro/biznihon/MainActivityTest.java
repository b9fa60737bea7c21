package com.lanroro.biznihon;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanroro.biznihon.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        LessonServer.start();
    }

    @Test
    public void showsTheLessonsOfTheServer() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView lessons = activity.findViewById(R.id.lessons_rv);
        LessonServer.waitUntil(() -> lessons.getChildCount() == 2);

        View first = lessons.getChildAt(0);
        assertEquals("Lesson 1: Greetings at the office", ((TextView) first.findViewById(R.id.title_text_view)).getText().toString());
        RecyclerView videos = first.findViewById(R.id.video_rv);
        assertEquals(2, videos.getChildCount());
        assertEquals("Introducing yourself", ((TextView) videos.getChildAt(0).findViewById(R.id.tile_text_view)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.number_of_ticket_text_view)).getText().toString());
    }
}
