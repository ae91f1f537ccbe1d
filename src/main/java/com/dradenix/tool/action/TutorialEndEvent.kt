package com.dradenix.tool.action

/**
 * The first-run tutorial ended without opening the add-area screen.
 */
class TutorialEndEvent
