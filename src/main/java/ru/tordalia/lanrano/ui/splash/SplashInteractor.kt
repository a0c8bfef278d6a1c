/*
 * Implements SplashLogic with the WorkScheduler it is constructed with.
 */
package ru.tordalia.lanrano.ui.splash

import Ma.WorkScheduler
import O9.SplashLogic

class SplashInteractor(private val workScheduler: WorkScheduler) : SplashLogic
