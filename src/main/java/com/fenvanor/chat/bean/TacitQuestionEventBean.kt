/*
 * A tacit question pushed to a chat: the question's id and topic, answered through
 * TACIT_QUESTION_ANSWER.
 */
package com.fenvanor.chat.bean

class TacitQuestionEventBean {
    var question: Question = Question()

    class Question {
        var id: String? = null
        var topic: String? = null
    }
}
