/*
 * Builds the test page: a title, a message, a value picker and a done button, stacked top to
 * bottom by RelativeLayout BELOW rules that point at each view's id. refresh() loads the current
 * profile's last test result into the picker, and the done button reads the picker back. On a tap
 * the button checks the profile's current week and day: it allows a zero result only on week 1,
 * day 1, and otherwise requires at least one repetition before it hands the value to the
 * activity's onTestResult.
 */
package com.belritor.dips.ui.workout;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.dips.R;
import com.belritor.dips.application.PrefsStore;
import com.belritor.dips.ui.MainActivity;
import com.belritor.dips.ui.font.TypefaceStyle;

import app.profile.Profile;
import app.profile.ProfileStore;

// --------------------------------------------
//  Класс тренировки теста
// --------------------------------------------

class TestView extends RelativeLayout {

    /**
     * Kept for reading the stored progress in refresh() and in the done handler, and for reporting
     * the result or an error message.
     */
    private MainActivity                activity    = null;
    /**
     * Shared by refresh(), which writes the last result into it, and by the done button, which
     * reads the entered value.
     */
    private ValuePicker                 valuePicker = null;


    //--------------------------------------------
    //  Конструктор тренировки теста
    //
    //  MainActivity            activity        Активная страница приложения
    //  int                     contentHeight   Размер области содержимого
    //--------------------------------------------

    public TestView(MainActivity activity, int contentHeight) {
        super(activity);

        this.activity   = activity;

        // The picker takes half the content height and the button text about 8% of it; for a
        // contentHeight of 1000 px that gives a 500 px picker and 80 px text.
        int pickerHeight = (int) (contentHeight * 0.50F);
        int buttonTextSize = (int) (contentHeight * 0.080);

        // Заголовок
        TextView title = new TextView(activity);
        // Ids 1 to 4 are what the BELOW rules refer to, so they must stay distinct within this
        // layout or the views will overlap.
        title.setId(1);
        title.setTextColor(MainActivity.titleColor);
        title.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        // Bottom gravity inside a box 2.3 base units tall keeps the title text next to the message
        // below it.
        title.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomePager.baseUnit);
        title.setText(R.string.tab_workout_test_title);

        LayoutParams titleLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (HomePager.baseUnit * 2.3));
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(title, titleLayoutParams);

        // Сообщение
        TextView message = new TextView(activity);
        message.setId(2);
        message.setTextColor(MainActivity.textColor);
        message.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        message.setGravity(Gravity.CENTER);
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomePager.smallUnit);
        message.setText(R.string.tab_workout_test_message);

        LayoutParams messageLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageLayoutParams.addRule(RelativeLayout.BELOW, title.getId());
        // There is no bottom margin, so the picker starts right under the message text.
        messageLayoutParams.setMargins(
                HomePager.marginUnit,
                HomePager.marginUnit,
                HomePager.marginUnit,
                0);
        addView(message, messageLayoutParams);

        // Picker количества повторений
        valuePicker = new ValuePicker(activity, pickerHeight);
        valuePicker.setId(3);
        LayoutParams pickerLayout = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pickerHeight);
        pickerLayout.addRule(RelativeLayout.BELOW, message.getId());
        pickerLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(valuePicker, pickerLayout);

        // Кнопка готово
        TextView doneButton = new TextView(activity);
        doneButton.setId(4);
        doneButton.setGravity(Gravity.CENTER);
        doneButton.setTextColor(MainActivity.textColor);
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        doneButton.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        doneButton.setText(R.string.btn_done);
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The profile, week and day are read when the button is tapped, so the result goes
                // to whichever profile is current at that moment.
                Profile currentProfile = ProfileStore.getCurrentProfile();
                int currentWeek= PrefsStore.getCurrentWeek(activity, currentProfile.getId());
                int currentDay = PrefsStore.getCurrentDay(activity, currentProfile.getId());
                // Only week 1 with day 1 counts as the first test; week 1, day 2 requires a
                // positive value.
                boolean isFirstTest = currentWeek == 1 && currentDay == 1;

                // Получаем результат теста, для первого раза разрешаем нулевой результат
                int repeats = valuePicker.getValue();

                // Если это не первый тест и результат нулевой, то просим ввести хотя бы 1 повтор
                if (!isFirstTest && repeats <= 0) {
                    // Returning here skips onTestResult, so the page stays open with the picker
                    // value unchanged.
                    activity.showMessage(R.string.msg_test_value);
                    return;
                }

                // Вызываем обработчик завершения теста
                activity.onTestResult(repeats);
            }
        });

        LayoutParams buttonLayout = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayout.addRule(RelativeLayout.BELOW, valuePicker.getId());
        addView(doneButton, buttonLayout);
    }


    //--------------------------------------------
    //  Функция обновления значения в пикере
    //--------------------------------------------

    public void refresh() {

        // получаем текущий профиль
        int currentProfileID = ProfileStore.getCurrentProfile().getId();

        // Получаем предыдущий результат и устанавливаем в пикер
        int lastResult = PrefsStore.getLastTest(activity, currentProfileID);
        // The picker opens on the stored result, so a repeated test starts from the previous value
        // instead of zero.
        valuePicker.setValue(lastResult);

    }
}
