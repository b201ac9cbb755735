/*
 * One emoji of the input panel: the text it stands for and its unicode form.
 */
package com.fenvanor.chat.bean

class Emotion(val text: String, val unicodeEmj: String?)
