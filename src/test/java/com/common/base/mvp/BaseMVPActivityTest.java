package com.common.base.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BaseMVPActivityTest {

    interface CountContract {
        interface View extends BaseContract.View<Presenter> {
            void countSucceed(int count);
        }

        interface Presenter extends BaseContract.Presenter {
            void count();
        }
    }

    /** Answers 100 ms later on the main looper, as the models do through their Handlers. */
    static class CountPresenter extends BasePresenter<CountContract.View> implements CountContract.Presenter {
        CountPresenter(CountContract.View view) {
            super(view);
        }

        @Override
        public void count() {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    CountContract.View view = getView();
                    if (view == null) {
                        return;
                    }
                    view.countSucceed(42);
                }
            }, 100);
        }
    }

    public static class CountActivity extends BaseMVPActivity<CountContract.Presenter> implements CountContract.View {
        Integer shown;

        @Override
        protected CountContract.Presenter initPresenter() {
            return new CountPresenter(this);
        }

        @Override
        protected boolean isBackActivity() {
            return false;
        }

        @Override
        protected int getContentLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initData() {
            super.initData();
            mPresenter.count();
        }

        @Override
        public void countSucceed(int count) {
            shown = count;
        }
    }

    @Test
    public void resultReachesScreen() {
        CountActivity activity = Robolectric.buildActivity(CountActivity.class).setup().get();
        assertNull(activity.shown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Integer.valueOf(42), activity.shown);
    }

    @Test
    public void resultDroppedAfterScreenGone() {
        ActivityController<CountActivity> controller = Robolectric.buildActivity(CountActivity.class).setup();
        CountActivity activity = controller.get();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.shown);
    }
}
