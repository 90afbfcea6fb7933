package com.alipay.android.phone.mobilesdk.apm.base;

import android.os.Looper;
import android.util.Printer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The main looper's message logging, shared: the looper has one printer, this one, and it hands
 * each line (">>>>> Dispatching ..." / "<<<<< Finished ...") to every printer added here.
 */
public class MainLooperLogger implements Printer {

    private static final MainLooperLogger INSTANCE = new MainLooperLogger();

    private final CopyOnWriteArrayList<Printer> printers = new CopyOnWriteArrayList<Printer>();
    private boolean installed;

    public static MainLooperLogger getInstance() {
        return INSTANCE;
    }

    public synchronized void addMessageLogging(Printer printer) {
        if (printer == null) {
            return;
        }
        printers.addIfAbsent(printer);
        if (!installed) {
            Looper.getMainLooper().setMessageLogging(this);
            installed = true;
        }
    }

    public synchronized void removeMessageLogging(Printer printer) {
        printers.remove(printer);
        if (printers.isEmpty() && installed) {
            Looper.getMainLooper().setMessageLogging(null);
            installed = false;
        }
    }

    @Override
    public void println(String x) {
        for (Printer printer : printers) {
            printer.println(x);
        }
    }
}
