package facedetection

/** Finds faces on a photo; the picker's face-detection settings hold one. */
interface FaceDetectionRepository
