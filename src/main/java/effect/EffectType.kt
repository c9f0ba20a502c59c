package effect

/** The effect a motion is animated with; the animate screen names it so. */
typealias EffectType = app.entity.MotionEffect
