package com.belritor.dips.ui.workout;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.belritor.dips.application.PrefsStore;
import com.belritor.dips.ui.MainActivity;

import app.profile.Profile;
import app.profile.ProfileListener;
import app.profile.ProfileStore;

import prefs.AppPrefs;

// --------------------------------------------
//  Класс контейнера экранов тренировки
//--------------------------------------------

public class ScreenContainer extends RelativeLayout {

    // Состояния вкладки
    public enum ScreenState {
        PROFILE,                // отображение страницы выбора профиля
        FIRST_START,            // отображение страницы приветствия для первого запуска
        WEEK,                   // отображение страницы списка недель
        WORKOUT,                // отображение страницы тренировки
        TEST,                   // отображение страницы теста
        COMPLETE                // серия тренировок завершена
    }


    // ссылка на Activity
    MainActivity                                            activity;

    // Страница теста
    TestView                                                testView;

    // Страница списка недель
    WorkoutPlanView                                         weekView;

    // Страница тренировки
    RepsLayout                                              workoutView;

    // Страница завершения тренировок
    CompleteView                                            completeView;

    // Страница первого запуска
    WorkoutStartView                                        firstStartView;

    // Страница управления профилями
    ProfileListener                                         profileView;

    // Текущее состояние страницы
    private ScreenState                                     state;


    //--------------------------------------------
    //  Конструктор контейнера экранов тренировки
    //
    //  MainActivity            activity        Ссылка на активность
    //  int                     height          Размер области страниц
    //--------------------------------------------

    public ScreenContainer(MainActivity activity, int height) {
        super(activity);

        this.activity   = activity;

        // All pages share this one full-size params object and lie on top of each other, so only
        // the visibility set in showCurrentScreen decides which one is seen.
        RelativeLayout.LayoutParams rootLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        setLayoutParams(rootLayout);
        setBackgroundColor(Color.TRANSPARENT);

        // Страница управления профилями
        profileView = new ProfileListener(activity);
        // Page ids 90, 100, 500, 200, 300 and 600 must differ from each other inside this
        // container.
        profileView.setId(90);
        profileView.setVisibility(GONE);
        addView(profileView, rootLayout);

        // Страница первого запуска
        firstStartView = new WorkoutStartView(activity, this);
        firstStartView.setId(100);
        firstStartView.setVisibility(GONE);
        addView(firstStartView, rootLayout);

        // Страница выполнения тренировок
        workoutView = new RepsLayout(activity, height);
        workoutView.setId(500);
        workoutView.setVisibility(GONE);
        addView(workoutView, rootLayout);

        // Страница теста
        testView = new TestView(activity, height);
        // The height is TestView's contentHeight, so the test picker is half of it.
        testView.setId(200);
        testView.setVisibility(GONE);
        addView(testView, rootLayout);

        // Страница списка недель
        weekView = new WorkoutPlanView(activity, this, height);
        weekView.setId(300);
        weekView.setVisibility(GONE);
        addView(weekView, rootLayout);

        // Страница завершения тренировок
        completeView = new CompleteView(activity, height);
        completeView.setId(600);
        completeView.setVisibility(GONE);
        addView(completeView, rootLayout);
    }


    //--------------------------------------------
    //  Функция обновления состояния страниц
    //--------------------------------------------

    private void updateState() {

        // Получаем текущий профиль
        Profile currentProfile = ProfileStore.getCurrentProfile();

        // Проверяем - если это первый вход, то отображаем страницу быстрого старта
        // После прохождения теста мы перейдем на нужную страницу
        if (PrefsStore.getLastTest(activity, currentProfile.getId()) == 0) {
            // A stored last test of 0 means no test result yet, so the welcome page is shown.
            state = ScreenState.FIRST_START;
        } else if ((PrefsStore.getLastTest(activity, currentProfile.getId()) < currentProfile.getGoal())) {
            // A result below the profile target keeps the plan running; a result at or above it
            // ends the series.
            state = ScreenState.WEEK;
            // Week list is rebuilt from stored progress before it is shown.
            weekView.updateLayout();
        } else {
            state = ScreenState.COMPLETE;
        }

        // Обновляем интерфейс
        showCurrentScreen();
    }


    //--------------------------------------------
    //  Функция обновления состояния при возобновлении
    //--------------------------------------------

    public void resume() {

        // Останавливаем отдых, если открыта тренировка
        if (state == ScreenState.WORKOUT) {
            // updateState never keeps WORKOUT, so an open workout is left on resume; stopping the
            // rest first keeps its countdown from ending after the page is hidden.
            workoutView.stopRest();
        }

        // Обновляем состояние
        updateState();
    }


    //----------------------------------------------
    //  Функция обработки нажатия на страницу
    //
    //  float                   screenY             Экранная координата Y нажатия
    //----------------------------------------------

    public void onTap(float screenY) {
        // Only the week page reacts to taps.
        weekView.onTap(screenY);
    }


    //----------------------------------------------
    //  Функция вызывается при завершении
    //  одного из дней тренировки / теста
    //
    //  int                         day                 Закончившийся день
    //----------------------------------------------
    public void onDayCompleted(int day) {

        // Получаем текущий профиль
        Profile currentProfile = ProfileStore.getCurrentProfile();

        // Если это был последний день, то переходим на экран итогов
        if (day >= currentProfile.getGoal()) {
            // Day is compared with the profile target; any day at or past it leads to the summary
            // page.
            state = ScreenState.COMPLETE;
        } else {
            state =ScreenState.WEEK;
            weekView.updateLayout();
        }

        // Обновляем интерфейс
        showCurrentScreen();
    }


    //--------------------------------------------
    //  Функция отображения окна профилей
    //--------------------------------------------

    public void showProfile(boolean createNew) {

        // Переключемся на страницу выбора профиля
        state = ScreenState.PROFILE;

        // Обновляем список профилей
        profileView.refresh(createNew);

        // Обновляем интерфейс
        showCurrentScreen();
    }


    //--------------------------------------------
    //  Функция обновления состояния тренировок
    //--------------------------------------------

    public void restore() {
        // Re-derives the page from stored data only, the same as update().
        updateState();
    }


    //--------------------------------------------
    //  Функция показа тренировки
    //--------------------------------------------

    public void showWorkout(int day) {

        // Переключемся на страницу Тренировки
        state = ScreenState.WORKOUT;

        // Устанавливаем день на странице тренировки
        workoutView.loadDay(day);

        // Обновляем интерфейс
        showCurrentScreen();
    }


    //--------------------------------------------
    //  Функция обновления состояния страниц
    //--------------------------------------------

    public void update() {
        // Any state set by showWorkout, showTest or showProfile is replaced here by one of
        // FIRST_START, WEEK or COMPLETE.
        updateState();
    }


    //--------------------------------------------
    //  Функция показа страницы недель
    //--------------------------------------------

    public void showWeek() {

        // Переключемся на страницу списка недель
        state = ScreenState.WEEK;

        // Обновляем интерфейс
        weekView.updateLayout();

        // Показываем страницу
        showCurrentScreen();
    }


    //--------------------------------------------
    //  Функция отображения страницы в соответствии с текущим состоянием
    //--------------------------------------------

    void showCurrentScreen() {

        // Each branch hides the other five pages and then shows its own; a new page has to be
        // hidden in every branch.
        if (state == ScreenState.PROFILE) {

            // Показываем страницу выбора профиля
            weekView.setVisibility(View.GONE);
            workoutView.setVisibility(View.GONE);
            testView.setVisibility(View.GONE);
            completeView.setVisibility(View.GONE);
            firstStartView.setVisibility(View.GONE);
            profileView.setVisibility(View.VISIBLE);

        } else if (state == ScreenState.FIRST_START) {

            weekView.setVisibility(View.GONE);
            workoutView.setVisibility(View.GONE);
            testView.setVisibility(View.GONE);
            completeView.setVisibility(View.GONE);
            profileView.setVisibility(View.GONE);
            firstStartView.setVisibility(View.VISIBLE);

        } else if (state == ScreenState.TEST) {

            firstStartView.setVisibility(View.GONE);
            weekView.setVisibility(View.GONE);
            workoutView.setVisibility(View.GONE);
            completeView.setVisibility(View.GONE);
            profileView.setVisibility(View.GONE);
            testView.setVisibility(View.VISIBLE);

        } else if (state == ScreenState.WEEK) {

            firstStartView.setVisibility(View.GONE);
            workoutView.setVisibility(View.GONE);
            testView.setVisibility(View.GONE);
            completeView.setVisibility(View.GONE);
            profileView.setVisibility(View.GONE);
            weekView.setVisibility(View.VISIBLE);

        } else if (state == ScreenState.WORKOUT) {

            firstStartView.setVisibility(View.GONE);
            testView.setVisibility(View.GONE);
            weekView.setVisibility(View.GONE);
            completeView.setVisibility(View.GONE);
            profileView.setVisibility(View.GONE);
            workoutView.setVisibility(View.VISIBLE);
            // Screen stays awake while the workout page is visible.
            workoutView.setKeepScreenOn(true);

        } else if (state == ScreenState.COMPLETE) {

            firstStartView.setVisibility(View.GONE);
            testView.setVisibility(View.GONE);
            weekView.setVisibility(View.GONE);
            workoutView.setVisibility(View.GONE);
            profileView.setVisibility(View.GONE);
            completeView.setVisibility(View.VISIBLE);
        }
        // state is null until some show or update call sets it; then no branch matches and the
        // visibility of every page stays as it was.
        invalidate();
    }


    //----------------------------------------------
    //  Функция показа страницы теста
    //----------------------------------------------

    public void showTest() {
        // The test opens through the activity, which marks it active and calls back here
        if (!AppPrefs.isTestActive(activity)) {
            activity.startTest(false);
            return;
        }

        // Переключемся на страницу тестов
        state = ScreenState.TEST;

        // Обновляем интерфейс
        testView.refresh();

        // Показываем страницу
        showCurrentScreen();
    }


    //----------------------------------------------
    //  Функция сокрытия страницы профиля (если она открыта)
    //----------------------------------------------

    public void hideProfile() {
        // Only refreshes the profile list without creating a profile; state and page visibility
        // stay as they are.
        profileView.refresh(false);
    }


    //--------------------------------------------
    //  Функция получения текущего состояния
    //
    //  Возвращает:
    //          ScreenState    - текущее состояние
    //--------------------------------------------

    public ScreenState getCurrentState() {
        // Null until updateState or one of the show methods has run.
        return state;
    }
}
