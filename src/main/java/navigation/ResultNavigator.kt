package navigation

import com.ramcosta.composedestinations.result.ResultBackNavigator

/** The navigator a screen that hands a result back receives. */
typealias ResultNavigator<R> = ResultBackNavigator<R>
