package ixmebex.cn.dsns_znjj;

import com.squareup.picasso.Picasso;

import butterknife.internal.DebouncingOnClickListener;

import de.greenrobot.dao.AbstractDao;

import org.greenrobot.eventbus.EventBus;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.SqliteDao;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The tests' Application (robolectric.properties). Robolectric makes the Application anew for
 * each test inside one process, so the statics that the app sets once per process are reset
 * first: Picasso's singleton, the default EventBus (it would keep the last test's screens),
 * ButterKnife's click debounce (its re-enabling post dies with the last test's looper), and the DAO
 * wrappers' copies of SqliteDao's Daos.
 */
public class TestSmart360Application extends Smart360Application {
    private static final String[] WRAPPERS = {"EquipmentDao", "IRDevicesDao", "JsonDao", "MagnetDao", "RoomDao",
            "SceneDao", "SceneDevicesDao"};

    @Override
    public void onCreate() {
        try {
            set(Picasso.class.getDeclaredField("singleton"), null);
            set(EventBus.class.getDeclaredField("defaultInstance"), null);
            set(DebouncingOnClickListener.class.getDeclaredField("enabled"), true);
            super.onCreate();
            for (String wrapper : WRAPPERS) {
                for (Field field : Class.forName("ixmebex.cn.dsns_znjj.dao." + wrapper).getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && AbstractDao.class.isAssignableFrom(field.getType())) {
                        for (Field source : SqliteDao.class.getFields()) {
                            if (source.getType() == field.getType()) set(field, source.get(null));
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object value) throws IllegalAccessException {
        field.setAccessible(true);
        field.set(null, value);
    }
}
