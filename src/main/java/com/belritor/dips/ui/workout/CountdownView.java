package com.belritor.dips.ui.workout;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.dips.application.AnalyticsLogger;
import com.belritor.dips.ui.MainActivity;
import com.belritor.dips.ui.font.TypefaceStyle;

import java.util.Timer;
import java.util.TimerTask;

// --------------------------------------------
//  Класс для управления таймером
// --------------------------------------------

public class CountdownView extends RelativeLayout {

    // UI элемент, отображающий значение времени
    private TextView                    timeText    = null;

    // Активность, на экране которой нужно отрисовыть таймер
    private MainActivity                activity    = null;

    // Элемент управления воспроизведением звуков
    private MediaPlayer player    = null;

    // Таймер для периодического обновления отсчета
    private Timer                       timer       = null;

    // Экран тренировки, на который возвращаемся по окончании отсчета
    private RepsLayout                  callback    = null;

    // Время окончания отсчета в миллисекундах
    private long                        endTime     = 0;

    // Время начала отсчета
    private long                        startTime    = 0;

    // Обработчик сообщений главного потока
    private Handler                     handler     = null;


    //--------------------------------------------
    //  Конструктор таймера
    //
    //  MainActivity            activity        Активность
    //  int                     height          Высота таймера
    //  RepsLayout              callback        Экран тренировки
    //--------------------------------------------

    public CountdownView(MainActivity activity, int height, RepsLayout callback) {
        super(activity);
        this.activity = activity;
        // Handler on the main looper, so posted sounds and the delayed long beep run on the UI
        // thread.
        this.handler  = new Handler(Looper.getMainLooper());
        this.callback = callback;

        // Считаем размер для текста 59:59
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

        // Size is fitted to "59:59" in 60% of the height and 60% of the screen width. Minutes are
        // not capped, so 3600 s shows "60:00", and 100 minutes or more gives three digits that may
        // not fit.
        float fontSize = activity.fitTextSize(
                "59:59",
                (int) (height * 0.60F),
                (int) (metrics.widthPixels * 0.60D));

        // Создаем поле
        timeText = new TextView(activity);
        timeText.setId(501);
        timeText.setGravity(Gravity.CENTER);
        timeText.setSingleLine();
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        timeText.setTextColor(MainActivity.textColor);
        timeText.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));

        LayoutParams timerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        timerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(timeText, timerParams);
    }


    //--------------------------------------------
    //  Функция вибросигнала
    //
    //  int                     duration        Длительность оповещения
    //--------------------------------------------

    private void vibrate(int duration) {

        // Any failure, including a missing vibrator service, is ignored and the countdown goes on
        // without vibration.
        try {

            // Получаем сервис вибрации
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

            // Для Android 8+ выполняем одним способом
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8 and later take a VibrationEffect; older versions use the deprecated
                // vibrate(long).
                vibrator.vibrate(VibrationEffect.createOneShot(
                        duration,
                        VibrationEffect.DEFAULT_AMPLITUDE));
                return;
            }

            // для более старых версий используем устаревший метод
            vibrator.vibrate(duration);

        } catch (Exception ignored) { }
    }


    //--------------------------------------------
    //  Функция проигрывания звуков
    //
    //  String                  filename        Имя файла
    //--------------------------------------------

    private void playSound(String filename) {
        try {

            // Only one player exists; a beep still playing is cut off by the next one.
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            player = new MediaPlayer();

            AssetFileDescriptor descriptor = activity.getAssets().openFd(filename);
            long start = descriptor.getStartOffset();
            long length = descriptor.getLength();

            player.setDataSource(descriptor.getFileDescriptor(), start, length);
            descriptor.close();
            player.prepare();
            player.start();

        } catch (Exception e) {
            // A failed sound is only logged; the countdown itself is not affected.
            AnalyticsLogger.logEvent(activity,"PLAYER_EXCEPTION");
        }
    }


    //--------------------------------------------
    //  Функция обновления таймера
    //--------------------------------------------

    private void updateDisplay() {

        // Получаем текущее время, рассчитываем разницу и округляем до стукунд
        final long currentTime = System.currentTimeMillis();
        long roundTime = 0;

        // Если время за текущее, то выводим нули
        if (endTime <= currentTime)
        {
            // Once the end time is reached the text stays at zero instead of going negative.
            timeText.setText("00:00");

            // отображаем изменения на индикаторе
            invalidate();
            return;
        }

        // Отбрасываем разницу до стукунд
        roundTime = Math.round((( endTime - currentTime) / 1000F));

        // Высчитываем минуты
        long minutes = roundTime / 60;

        // Получаем секунды
        roundTime -= (minutes * 60);

        // Добавляем впереди нули, если нужно
        String minuteText, secondText;
        if (minutes >= 10)  minuteText  = String.valueOf(minutes);
        else                minuteText  = "0" + minutes;
        if (roundTime >= 10) secondText  = String.valueOf(roundTime);
        else                secondText  = "0" + roundTime;

        // отображаем получившиеся значение на поле
        timeText.setText(minuteText + ":" + secondText);

        // отображаем изменения на индикаторе
        invalidate();
    }


    //--------------------------------------------
    //  Функция включения экрана перед сигналом
    //--------------------------------------------

    private void wakeScreen() {

        try {

            // Проверяем, нужно ли зажечь экран
            PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            // Without the power service the screen is not woken.
            if (powerManager == null) {
                return;
            }

            // определяем метод проверки состояния экрана
            boolean isInteractive = false;
            // isInteractive exists from Android 5; older versions only have isScreenOn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                isInteractive = powerManager.isInteractive();
            } else {
                isInteractive = powerManager.isScreenOn();
            }

            // Проверяем состояне экрана
            if (!isInteractive) {

                // включаем экран на 5 секунд
                @SuppressWarnings("deprecation")
                final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                        (PowerManager.FULL_WAKE_LOCK |
                                PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                PowerManager.ON_AFTER_RELEASE),
                        "Titan:beep");

                // The timeout releases the lock by itself after 5 seconds; ON_AFTER_RELEASE keeps
                // the screen lit a little longer after that.
                wakeLock.acquire(5000);
            }

        } catch (Exception ignored) { }
    }


    //--------------------------------------------
    //  Функция запуска таймера отдыха
    //  Запускаем периодическое обновление таймера в фоновом режиме
    //--------------------------------------------

    public void start() {

        // Закрываем текущий таймер если открыт
        if (timer != null) {
            // Cancels an earlier timer so that two timers never tick at the same time.
            timer.cancel();
        }

        // Создаем новый таймер
        timer = new Timer();
        // Ticks start at once and repeat every 1000 ms on the timer thread, so all work is passed
        // to the UI thread. setTime must come first: while endTime is still 0 the first tick ends
        // the rest at once.
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {

                // Вызываем в UI потоке
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                        final long currentTime = System.currentTimeMillis();
                        // Uses the same rounding as the display. A signal fires only on a tick
                        // where the rounded value is exactly 4, 3, 2 or 1.
                        final long secondsBeforeEnd = Math.round(((endTime - currentTime) / 1000F));

                        if (secondsBeforeEnd == 4) {
                            // за 4 секунды включаем экран
                            wakeScreen();
                        }

                        if (secondsBeforeEnd == 3) {
                            // за 3 секунды включаем экран и подаем сигнал
                            wakeScreen();
                            // Posting defers the sound until this tick has finished updating the
                            // display.
                            handler.post(new Runnable() {
                                public void run() {
                                    playSound("beep.mp3");
                                }
                            });
                        }


                        if (secondsBeforeEnd == 2) {
                            // за 2 секунды включаем экран и подаем сигнал
                            wakeScreen();
                            handler.post(new Runnable() {
                                public void run() {
                                    playSound("beep.mp3");
                                }
                            });
                        }


                        if (secondsBeforeEnd == 1) {
                            // за 1 секунду подаем сигнал, а через секунду - длинный сигнал с вибрацией
                            wakeScreen();
                            handler.post(new Runnable() {
                                public void run() {
                                    playSound("beep.mp3");
                                }
                            });

                            // Long beep and 1500 ms vibration come one second after the 1-second
                            // tick, at about the end time.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    vibrate(1500);
                                    playSound("beep_long.mp3");
                                }
                            }, 1000);


                        }

                        // Если таймер завершен переключаем экран на тренировку
                        if (endTime <= currentTime) {
                            // Finished: stop(true) cancels the timer and returns to the reps
                            // screen; return skips the display update.
                            stop(true);
                            return;
                        }

                        // Обновляем таймер
                        updateDisplay();
                    }
                });
            }
        }, 0L, 1000L);
    }


    //--------------------------------------------
    //  Функция остановки таймера отдыха
    //  boolean                 continueWorkout     True - если нужно продолжить
    //                                              переход на экран тренировки
    //--------------------------------------------

    public void stop(boolean continueWorkout) {

        // Закрываем текущий таймер если открыт
        if (timer != null) {
            // The timer reference is kept after cancel; start replaces it, and cancelling it again
            // does nothing.
            timer.cancel();
        }

        // Stopped before the end: the beeps and the long beep still posted are dropped.
        if (System.currentTimeMillis() < endTime)
            handler.removeCallbacksAndMessages(null);

        // Устанавливаем в текст значение таймера
        timeText.setText("00:00");

        // Возвращаем на страницу тренировки
        if (continueWorkout)
            callback.showRepsMode();
    }


    //--------------------------------------------
    //  Функция обратного отсчета времени
    //
    //  int                     seconds         Количество секунд для отсчета
    //--------------------------------------------

    public void setTime(int seconds) {
        startTime = System.currentTimeMillis();
        // seconds * 1000 is computed as int, so this holds for up to 2147483 seconds.
        endTime = startTime + (seconds * 1000);
        // The full time is shown at once, before the first tick of start.
        updateDisplay();
    }
}
