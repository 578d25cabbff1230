/*
 * Stand-in for mailotto's Mailbox (not served): an in-process mail bus. post() delivers a mail, on
 * the main thread, to every object at home whose class is the mail's addressee, through its
 * @OnMailReceived methods that take the mail's type. A mail whose addressee is away is held until
 * an object of that class calls atHome; leave() takes an object out.
 */
package me.drakeet.mailotto;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Mailbox {
    private static final Mailbox INSTANCE = new Mailbox();

    private final List<Object> residents = new ArrayList<>();
    private final List<Mail> held = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static Mailbox getInstance() {
        return INSTANCE;
    }

    public void post(final Mail mail) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (!deliver(mail)) held.add(mail);
            }
        });
    }

    public void atHome(final Object resident) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (!residents.contains(resident)) residents.add(resident);
                for (Iterator<Mail> it = held.iterator(); it.hasNext(); ) {
                    Mail mail = it.next();
                    if (mail.getTo().isInstance(resident)) {
                        it.remove();
                        receive(resident, mail);
                    }
                }
            }
        });
    }

    public void leave(final Object resident) {
        onMain(new Runnable() {
            @Override
            public void run() {
                residents.remove(resident);
            }
        });
    }

    private boolean deliver(Mail mail) {
        boolean delivered = false;
        for (Object resident : new ArrayList<>(residents)) {
            if (mail.getTo().isInstance(resident)) {
                receive(resident, mail);
                delivered = true;
            }
        }
        return delivered;
    }

    private static void receive(Object resident, Mail mail) {
        for (Class<?> c = resident.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(OnMailReceived.class) && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0].isInstance(mail)) {
                    try {
                        m.setAccessible(true);
                        m.invoke(resident, mail);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else main.post(r);
    }
}
