package com.telnero.molanailyasqadri;

/**
 * Empty class for data binding trigger
 */

public class DataBindingTriggerClass {
}
