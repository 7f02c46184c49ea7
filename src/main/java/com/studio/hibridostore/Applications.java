package com.studio.hibridostore;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Process;

import com.studio.hibridostore.activities.DebugActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

import strings.protect.runtime.codec.text.util.StringDecoder;

/**
 * Replaces the default crash handler so an uncaught exception reopens the app on DebugActivity
 * with the stack trace.
 */
public class Applications extends Application {

    /**
     * Holds the handler that was set before this one replaced it.
     */
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;
    @Override
    public void onCreate() {
        // Captura a exceção não tratada global
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable throwable) {
                // Intenção para abrir a DebugActivity
                Intent intent = new Intent(Applications.this.getApplicationContext(), DebugActivity.class);
                // Limpa a pilha de tarefas existente
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // Converte o stack trace do throwable em uma string
                String stringToExtra = Applications.stackTraceToString(Applications.this, throwable);

                // Adiciona a string como um extra à intenção
                intent.putExtra(StringDecoder.decrypt_text("ScKit-e768e56e8640be78270f03f3fa7b72ad", "ScKit-75e74e44944bc2e7"), stringToExtra);

                // Cria um PendingIntent para abrir a DebugActivity
                PendingIntent pendingIntent = PendingIntent.getActivity(
                    Applications.this.getApplicationContext(),
                    11111,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT
                );

                // Agenda a abertura da DebugActivity pelo AlarmManager
                AlarmManager alarmManager = (AlarmManager) Applications.this.getSystemService(StringDecoder.decrypt_text("ScKit-15a80103a41b2d5774d5e16c00eb0a86", "ScKit-75e74e44944bc2e7"));
                // ELAPSED_REALTIME counts from boot, so 1000 is one second after boot and already
                // past; the alarm fires right away, and FLAG_ONE_SHOT lets it be sent once.
                alarmManager.set(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    1000,
                    pendingIntent
                );

                // Mata o processo atual e chama o handler original
                Process.killProcess(Process.myPid());
                System.exit(2);
                defaultExceptionHandler.uncaughtException(thread, throwable);
            }
        });

        super.onCreate();
    }
    /**
     * Prints the throwable and then each cause on its own, so a cause appears both in its parent's
     * "Caused by" part and again by itself. A null throwable gives an empty string.
     */
    public static String stackTraceToString(Applications applications, Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        Throwable t = throwable;
        while (t != null) {
            t.printStackTrace(pw);
            t = t.getCause();
        }

        String result = sw.toString();
        pw.close();
        return result;
    }
}
