/*
 * Makes app.recorder.RecorderEvent available under the recorder package as the same type.
 */
package recorder

typealias RecorderEvent = app.recorder.RecorderEvent
