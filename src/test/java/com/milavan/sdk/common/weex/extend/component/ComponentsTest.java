/*
 * Checks, under Robolectric, that the renderer maps the video and refresh tags to their component
 * classes, then drives each component directly. The video component goes through createView,
 * bindData and updateProperties until its host player is playing, and then through destroy. The
 * refresh component gets pull and refresh callbacks while it sits inside a minimal list container.
 * Both tests share one WXSDKInstance built on a fresh activity in setUp. The refresh assertions
 * read that instance's list of fired events, so event indexes and counts add up across the whole
 * test.
 */
package com.milavan.sdk.common.weex.extend.component;

import android.app.Activity;
import android.content.Context;

import com.devilthrone.videoplayer.player.VideoPlayer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.refresh.wrapper.BaseBounceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import com.milavan.sdk.router.PagesTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The video and pull-to-refresh components, as the renderer builds and updates them. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    private WXSDKInstance instance;

    @Before
    public void setUp() {
        // Runs before the instance is built, so each test starts from an initialised SDK whose
        // component registry the lookups read.
        PagesTestSupport.initSdk();
        instance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void videoPlaysItsSourceWhenAutoPlayAndIsReleasedWithThePage() {
        assertEquals(VideoView.class, WXSDKEngine.getComponent("video"));
        VideoView video = new VideoView(instance, new WXDomObject("v1"), null);
        video.createView();
        // The component is bound to itself before any properties arrive; the src and autoPlay
        // update that follows is then read back from the host player.
        video.bindData(video);
        Map<String, Object> props = new HashMap<>();
        props.put("src", "http://h5.milavan.com/video/guide.mp4");
        props.put("autoPlay", "true");
        video.updateProperties(props);

        VideoPlayer player = video.getHostView();
        assertEquals("http://h5.milavan.com/video/guide.mp4", player.getSrc());
        assertTrue(player.isPlaying());
        // The appear event is expected among the dom object's events once the source and autoPlay
        // properties are applied.
        assertTrue(video.getDomObject().getEvents().contains("appear"));
        video.destroy();
        assertTrue(player.isReleased());
    }

    @Test
    public void refreshIsRegisteredFiresItsEventsAndHidesWhenTold() {
        assertEquals(WXFixFixRefresh.class, WXSDKEngine.getComponent("refresh"));
        // An anonymous container whose host view is a plain BaseBounceView gives the refresh
        // component a parent, and the final assertions read that parent's swipe layout.
        WXVContainer<BaseBounceView> list = new WXVContainer<BaseBounceView>(instance, new WXDomObject("list"), null) {
            @Override
            protected BaseBounceView initComponentHostView(Context context) {
                return new BaseBounceView(context);
            }
        };
        list.createView();
        WXDomObject dom = new WXDomObject("r1");
        WXFixFixRefresh refresh = new WXFixFixRefresh(instance, dom, list, false);
        refresh.createView();

        // The dom object has no event names yet, so onRefresh must fire nothing, and the fired
        // list is checked to be empty right after.
        refresh.onRefresh();
        assertTrue("no listener, no event", instance.getFiredEvents().isEmpty());
        dom.getEvents().add("refresh");
        dom.getEvents().add("pullingdown");
        // Of the three arguments, the integer 40 is what arrives as pullingDistance in the fired
        // pullingdown event at index 0; the refresh event follows at index 1.
        refresh.onPullingDown(3f, 40, 120f);
        refresh.onRefresh();
        assertEquals("pullingdown", instance.getFiredEvents().get(0).type);
        assertEquals(40, instance.getFiredEvents().get(0).data.get("pullingDistance"));
        assertEquals("refresh", instance.getFiredEvents().get(1).type);
        // After postAnimation the component stays refreshing, so one more onRefresh adds one more
        // event: the two earlier ones plus this one make 3.
        refresh.postAnimation(null);
        refresh.onRefresh();
        assertEquals("an animation leaves it refreshing", 3, instance.getFiredEvents().size());

        // Forces the parent's swipe layout into refreshing, so that the display hide update can be
        // seen switching it off.
        list.getHostView().getSwipeLayout().setRefreshing(true);
        Map<String, Object> props = new HashMap<>();
        props.put("display", "hide");
        refresh.updateProperties(props);
        assertFalse(list.getHostView().getSwipeLayout().isRefreshing());
    }
}
