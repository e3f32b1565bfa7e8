package com.dalrono.whatsheartwithlivedata.activities.test_calc_calories;

import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Утилиты для расчета калорий:
 *  функция расчета калорий, потраченных за сессию и ряд утилит для расчета
 */

public class CalcSessionCaloriesUtils {

    private List<TimeAndValuePoint> smoothedTimeAndValuePoints; // - сглаженная посл-ть точек
    private double mCalories;
    private List<TimeAndValuePoint> mSessionReducedSpeedList;
    private int mGender;
    private float mHeight;
    private float mWeight;
    private float mAge;
    private int mSessionCategoryValue;
    private int mCaloriesEquationType;
    private float mFatPercent;

    /**
     * КОНСТРУКТОРЫ:
     */

    public CalcSessionCaloriesUtils() { }


    /**
     * Copies the profile values once. Age is taken at the session date, not the current date. A
     * null profile throws IllegalArgumentException.
     */
    public CalcSessionCaloriesUtils(ObUserProfile obUserProfile, long sessionDateInMilli) {
        if(obUserProfile == null){
            throw new IllegalArgumentException("+++++  func CalcSessionCaloriesUtils() obUserProfile == null  !!! +++++");
        }

        // инициализация полей:
        mGender = obUserProfile.getUserGender();
        mHeight = obUserProfile.getUserHeight();
        mWeight = obUserProfile.getUserWeight();
        mAge = obUserProfile.getUserAge(sessionDateInMilli);
        mSessionCategoryValue = obUserProfile.getSessionCategoryValue();
        mCaloriesEquationType = obUserProfile.getCaloriesEquationType();
        mFatPercent = obUserProfile.getFatPercent();
    }


    /**
     * Функция для получения коэффициента расчета расхода калорий (базовый обмен в сутки),
     *  зависящего от пола:
     * @param height - рост в см
     * @param weight - вес в кг
     * @param age - возраст в полных годах
     * @param caloriesEquationType - тип расчета (4 - по проценту жира)
     * @return коэффициент расчета сожженых калорий
     */

    private double calAdjustmentCoefficient(float height, float weight, float age,
                                            int caloriesEquationType) {
        // Value 4 selects the fat-percent formula. Otherwise gender 0, or any value other than 1,
        // uses the male formula.
        if(caloriesEquationType == HrmConsts.CALORIES_EQUATION_KATCH_MCARDLE){
            return getBasalMetabolicRate_UsingFatPercent(weight, mFatPercent);
        }
        else{
            if(mGender == 0){ // пол - мужской
                return getBasalMetabolicRate_Male(height, weight, age, caloriesEquationType);
             }
             else if(mGender == 1){ // пол - женский
                return getBasalMetabolicRate_Female(height, weight, age, caloriesEquationType);
            }
            else{ // пол - не определен (полагаем - мужской)
                return getBasalMetabolicRate_Male(height, weight, age, caloriesEquationType);
            }
        }
    }


    /**
     * Функция конвертации скорости:
     * @param speedInMetersPerSecond в м/сек
     * @return в милях/час
     */

    double convertSpeedToMilesPerHour(double speedInMetersPerSecond){
        // Converts metres per second to miles per hour; for example, 2 m/s gives about 4.47 mph.
        return HrmConsts.COEFF_PROP_MPS_TO_MPH * speedInMetersPerSecond;
    }


    /**
     * Ограничение скорости сверху в зависимости от категории активности
     *      (на случай выбросов):
     * @param speed скорость
     * @param sessionActivityCategoryValue категория активности
     * @return "обрезанное" значение скорости
     */

    public double trimSpeedIfItIsHuge(double speed, int sessionActivityCategoryValue) {
        // The limits are in the units of the argument; calcSessionCalories passes mph. Categories
        // without a case are returned unchanged.
        switch (sessionActivityCategoryValue) {
            case HrmConsts.SESSION_ACTIVITY_CATEGORY_BICYCLING: // категория - велосипед:
                if (speed > 40.0){
                    return 40.0;
                }
                break;
            case HrmConsts.SESSION_ACTIVITY_CATEGORY_WALKING: // категория - ходьба:
                if ( speed > 10.0) {
                    return 10.0;
                }
                break;
            case HrmConsts.SESSION_ACTIVITY_CATEGORY_RUNNING: // категория - бег:
                if ( speed > 21.0) {
                    return 21.0;
                }
                break;
            case HrmConsts.SESSION_ACTIVITY_CATEGORY_CROSS_COUNTRY_SKIING: // категория - лыжи:
                if ( speed > 24.0) {
                    return 24.0;
                }
        }
        return speed;
    }


    /**
     * Обновление расчета калорий на сессии по новой точке скорости (пока ничего не делает).
     * @param nextSpeedPoint - следующая точка данных скорости
     */

    public void updateSessionCalories(TimeAndValuePoint nextSpeedPoint){
    }



    /**
     * Метод расчета значений калорий за время сессии.
     *
     * @param sessionPaceSpeedList список скоростей (в м/сек)
     * @return значение калорий
     */

    public double calcSessionCalories(List<TimeAndValuePoint> sessionPaceSpeedList){
        // With fewer than two points there is no interval, so no calories are counted and
        // mCalories keeps its previous value.
        if(sessionPaceSpeedList == null || sessionPaceSpeedList.size() < 2){
                return 0.0;
        }

        mCalories = 0.0;
        // Each speed counts over the interval up to the next point's time. The last point's speed
        // is never used.
        for (int i = 1; i < sessionPaceSpeedList.size(); i++) {

            double speedInMilesPerHour = convertSpeedToMilesPerHour
                    (sessionPaceSpeedList.get(i-1).getValue());

            double speedInMilesPerHourTRIMMED = trimSpeedIfItIsHuge(speedInMilesPerHour,
                    mSessionCategoryValue);

            // период времени, когда скорость действительно была:
            long speedTimeInMilliSec = sessionPaceSpeedList.get(i).getTime() -
                    sessionPaceSpeedList.get(i-1).getTime();

            // The sum is MET multiplied by milliseconds. For example, 10 minutes at MET 3.5 gives
            // 600000 * 3.5 = 2100000.
            mCalories += speedTimeInMilliSec * getMet(speedInMilesPerHourTRIMMED,
                    mSessionCategoryValue);
        }

        // теперь получим нормированные калорий в минутах:
        mCalories /= (1000.0 * 60.0);
        // теперь получим нормированные на день калории:
        mCalories *= calAdjustmentCoefficient(mHeight, mWeight, mAge, mCaloriesEquationType) /
                1440.0;
        // и - поправляем на 1.125:
        mCalories *= HrmConsts.COEFF_FOR_MATCHING_CARORIES_TO_ARTICLE_DATA;

        return mCalories;
    }

    /**
     * Linear interpolation at xx through (x_start, y_start) and (x_end, y_end). Equal x values
     * return 0.0 instead of dividing by zero.
     */
    public double getInterpolatedValue(double x_start, double y_start,
                                       double x_end, double y_end,
                                       double xx){

        double denominator = x_end - x_start;
        if(denominator == 0){
            return 0.0;
        }
        else{
            return (x_end * y_start - x_start * y_end) / denominator +
                    (y_end - y_start) / denominator * xx;
        }
    }


    /**
     * Функция интерполяции последовательности значений (скоростей) на равномерную сетку
     * @param sessionPaceSpeedList
     * @return интерполированную последовательность скоростей
     *
     * ПРИМЕЧАНИЕ: 1) находим минимальный промежуток времени в посл-ти;
     *      2) для каждого промежутка вычисляем интерполированные значения с этим шагом;
     *      3) возвращаем новую посл-ть.
     *      Исходный список должен быть отсортирован по времени по возрастанию.
     */

    private List<TimeAndValuePoint> interpolateSessionSpeedList(
            List<TimeAndValuePoint> sessionPaceSpeedList)
    {
        if(sessionPaceSpeedList == null){
            return null;
        }
        else if(sessionPaceSpeedList.size() == 0){
            return sessionPaceSpeedList;
        }

        // список- результат:
        List<TimeAndValuePoint> interpolatedSpeedList = new ArrayList<>();

        // вычислим минимальный промежуток времени в посл-ти скоростей:
        long minimalGap = Long.MAX_VALUE;
        // The smallest positive time step between neighbouring points sets the step of the
        // uniform grid. The input must be sorted by ascending time.
        for (int i=1; i<sessionPaceSpeedList.size(); i++) {

            long  speedIntervalInMilliSec = sessionPaceSpeedList.get(i).getTime() -
                    sessionPaceSpeedList.get(i-1).getTime();
            if(speedIntervalInMilliSec > 0 && minimalGap > speedIntervalInMilliSec){
                minimalGap = speedIntervalInMilliSec;
            }
        }


        /*
         * для каждого промежутка между соседними точками вычисляем
         * интерполированные значения с шагом minimalGap - до достижения конца промежутка
         */
        int iterNumber;
        long timePointMilliSecStart, timePointMilliSecEnd, timePointMilliSecCurrent;
        for (int i=0; i<sessionPaceSpeedList.size()-1; i++) {
            // время начала промежутка:
            timePointMilliSecStart = sessionPaceSpeedList.get(i).getTime();
            // время конца промежутка:
            timePointMilliSecEnd = sessionPaceSpeedList.get(i+1).getTime();
            timePointMilliSecCurrent = timePointMilliSecStart;
            iterNumber = 0;
            while(timePointMilliSecStart + iterNumber * minimalGap < timePointMilliSecEnd) {
                // время, для кот-го будет вычисляться интерполированное значение:
                timePointMilliSecCurrent = timePointMilliSecStart + iterNumber * minimalGap;

                // The interpolated value is narrowed to float before it is stored as a double.
                double interPolatedValue = (float)getInterpolatedValue(
                        timePointMilliSecStart,
                        sessionPaceSpeedList.get(i).getValue(),
                        timePointMilliSecEnd,
                        sessionPaceSpeedList.get(i+1).getValue(),
                        timePointMilliSecCurrent);

                interpolatedSpeedList.add(new TimeAndValuePoint(
                        timePointMilliSecCurrent, interPolatedValue));
                iterNumber++;
            }
        }
        // дополнение списка- результата последним значением:
        interpolatedSpeedList.add(sessionPaceSpeedList.get(sessionPaceSpeedList.size()-1));

        return interpolatedSpeedList;
    }


    /**
     * Метод сглаживания данных с использованием "экспонентиального окна":
     * @param origDataList последовательность исходных данных
     * @param coeff весовой коэфф
     * @return сглаженную посл-ть данных
     */

    private List<TimeAndValuePoint> smoothDataUsingExponWindow(
            List<TimeAndValuePoint> origDataList,
            double coeff){
        // A null or empty list is returned as given.
        if(origDataList == null || origDataList.size() == 0){
            return origDataList;
        }
        List<TimeAndValuePoint> out = new ArrayList<>(origDataList);
        // Each step reads the already smoothed previous value. With coeff 0.5, values 10 and 20
        // give 15 for the second point.
        for(int i = 1; i<out.size(); i++){
            // по ф-ле - cg(t_i) = (1-a)*cg(t_{i-1}) + a*c(t_i), где a - весовой коэфф
            double res = (1 - coeff) * out.get(i-1).getValue()
                    + coeff * out.get(i).getValue();
            out.set(i, new TimeAndValuePoint(out.get(i).getTime(), res));
        }
        return out;
    }

    /**
     * Функция получения базового обмена (BMR) по проценту жира:
     * @param weight - вес в кг
     * @param adultFatPercent % жира
     * @return коэффициент, нормирующий полученное значение калорий на 1 день
     */

    private double  getBasalMetabolicRate_UsingFatPercent(float weight, float adultFatPercent) {
            // Example: 70 kg with 20 % fat gives 70 * 0.8 * 21.6 + 370 = 1579.6 kcal per day.
            return weight * (100.0F - adultFatPercent) / 100.0F * 21.6F + 370.0F;
    }

    /**
     * Функция получения базового обмена (BMR) для мужчин:
     * @param height - рост в см
     * @param weight - вес в кг
     * @param age - возраст в полных годах
     * @param caloriesEquationType - тип формулы
     * @return коэффициент, нормирующий полученное значение калорий на 1 день
     */

    private double getBasalMetabolicRate_Male(float height, float weight,
                                                    float age, int caloriesEquationType){
        // Case 1 and case 3 select alternative formulas. Every other value falls to the default
        // one.
        switch (caloriesEquationType){
            case HrmConsts.CALORIES_EQUATION_HARRIS_BENEDICT_1918:
                return 66.473 + 13.7516 * weight + 5.0033 * height - 6.755 * age;
            case HrmConsts.CALORIES_EQUATION_MIFFIN_JEOR_1990:
                return 10 * weight + 6.25 * height - 5.0 * age + 5.0;
            default:
                return 88.362 + 13.397 * weight + 4.799 * height - 5.677 * age;
        }
    }

    /**
     * Female BMR, chosen by the same switch values as the male method: 1, 3 or default.
     */
    private double getBasalMetabolicRate_Female(float height, float weight, float age, int caloriesEquationType) {
        switch (caloriesEquationType){
            case HrmConsts.CALORIES_EQUATION_HARRIS_BENEDICT_1918:
                return 655.0955 + 9.5634 * weight + 1.8496 * height - 4.6756 * age;
            case HrmConsts.CALORIES_EQUATION_MIFFIN_JEOR_1990:
                return 10 * weight + 6.25 * height - 5 * age -161;
            default:
                return 447.593 + 9.247 * weight + 3.098 * height - 4.33 * age;
        }
    }


    // Зависимость МЕТ от скорости.  NB! скорость должна быть в милях/час!

    private double getMetWalkingFirmSurface(double v)
    {
        // The MET methods take mph; passing m/s would understate MET.
        return 1.30788301733291 + 1.21130316241916 * v -
                0.449254758244524 * v * v + 0.098454776457661 * v * v * v;
    }

    // Зависимость МЕТ от скорости (бег).  NB! скорость должна быть в милях/час!

    private double getMetRunning(double v)
    {
        return -5.97636688671401 + 4.52425278286623 * v -
                0.428932232050791 * v * v + 0.018155464653745 * v * v * v;

    }


    // Зависимость МЕТ от скорости (лыжи).  NB! скорость должна быть в милях/час!

    private double getMetCrossCountrySkiing(double v)
    {
        return 1.3158713237 + 1.5287553503 * v + 0.5212283216 * v * v +
                0.1349207991 * v * v * v + 0.0088074398 * v * v * v * v;
    }


    // Зависимость МЕТ от скорости (велосипед).  NB! скорость должна быть в милях/час!

    private double getMetBicycling(double v)
    {
        return 1.23772968746243 + 0.431000855551055 * v +
                0.002111379805703 * v * v + 0.000501682365895 * v * v * v;
    }


    /**
     * Расчет МЕТ по скорости в зависимости от категории активности:
     *
     * @param speedInMilesPerHour скорость в милях/час
     * @param sessionActivityCategoryValue категория активности
     * @return значение МЕТ (1.3 - для прочих категорий)
     */

    public double getMet(double speedInMilesPerHour,
                         int sessionActivityCategoryValue){
        switch (sessionActivityCategoryValue){
            case HrmConsts.SESSION_ACTIVITY_CATEGORY_BICYCLING: // категория - велосипед:
                return getMetBicycling(speedInMilesPerHour);
            case HrmConsts.SESSION_ACTIVITY_CATEGORY_WALKING: // категория - ходьба:
                return getMetWalkingFirmSurface(speedInMilesPerHour);
            case HrmConsts.SESSION_ACTIVITY_CATEGORY_RUNNING: // категория - бег:
                // Under about 1.9 mph the running fit falls below the 1.3 resting MET of the
                // other categories, and under about 1.5 mph below zero.
                return Math.max(getMetRunning(speedInMilesPerHour), 1.3);
            case HrmConsts.SESSION_ACTIVITY_CATEGORY_CROSS_COUNTRY_SKIING: // категория - лыжи:
                return getMetCrossCountrySkiing(speedInMilesPerHour);
        }
        // Categories without a speed formula get a constant MET of 1.3 whatever the speed.
        return 1.3;
    }

    public int getSessionCalories(){
        // Truncates toward zero: 39.9 becomes 39.
        return (int)mCalories;
    }

    /**
     * Getters:
     */
    public List<TimeAndValuePoint> getSmoothedTimeAndValuePoints() {
        return smoothedTimeAndValuePoints;
    }
}
