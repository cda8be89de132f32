/*
 * Renders one quiz game state into views it creates and appends to itemView, which must be a
 * ViewGroup: task number, optional photo, question or final score, answer buttons, result, hint
 * and action button. bind runs again for every new state. It rebuilds the answer buttons and
 * forwards clicks to the view model, whose updated game triggers the next bind.
 */
package pl.norririo.framework.dormeren_quest_framework.binder.quiz

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.framework.core_dormeren_framework.file.FileType
import pl.norririo.framework.dormeren_database.DormerenDatabaseManager
import pl.norririo.framework.dormeren_quest_framework.R
import pl.norririo.framework.dormeren_quest_framework.defaultImplementation.game.base.GameManager
import pl.norririo.framework.dormeren_quest_framework.defaultImplementation.game.base.GameViewModel
import pl.norririo.framework.dormeren_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.library.photo_utils_library.Photo

open class BaseQuizGameBinder(itemView: View, protected val context: Context) {

    private val numberTextView = TextView(context)
    private val photoImageView = ImageView(context).apply { adjustViewBounds = true }
    private val questionTextView = TextView(context)
    private val answersLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val resultTextView = TextView(context)
    private val hintTextView = TextView(context)
    val gameActionTextView: TextView? = Button(context)

    init {
        // Views appear in itemView in this list order.
        listOf(numberTextView, photoImageView, questionTextView, answersLayout, resultTextView, hintTextView, gameActionTextView)
            .forEach { (itemView as ViewGroup).addView(it) }
    }

    fun bind(game: GameManager, viewModel: GameViewModel, onFinished: () -> Unit) {
        // A null currentTask means every task is settled, so the screen turns into a summary: no
        // number, photo, answers or hint, and the action button finishes the game.
        val task = game.currentTask
        val result = game.taskResult
        val taskCount = game.questGame.tasks.size
        answersLayout.removeAllViews()
        // Shown 1-based, so taskIndex 2 of 5 tasks reads as task 3 of 5.
        numberTextView.text = task?.let { context.getString(R.string.qf_task_number, game.taskIndex + 1, taskCount) }
        photoImageView.visibility = if (task?.photoId == null) View.GONE else View.VISIBLE
        task?.photoId?.let { photo(it).load(photoImageView).loadInto(photoImageView) }
        // The summary passes score, maxScore, the number of correct answers and the task count to
        // qf_game_result.
        questionTextView.text = task?.question ?: context.getString(
            R.string.qf_game_result, game.score, game.maxScore, game.answers.count { it.isCorrect }, taskCount
        )
        // The answer recorded for this task. It is null for a skipped task or one not yet
        // answered.
        val chosen = game.answers.getOrNull(game.taskIndex)?.answer
        task?.answers?.forEachIndexed { index, answer ->
            answersLayout.addView(Button(context).apply {
                text = answer
                // Buttons are enabled only before an answer. viewModel.answer also ignores any
                // answer after the first.
                isEnabled = result == TaskResult.NORMAL
                // Once answered, the right answer shows green and a wrong choice red.
                if (result != TaskResult.NORMAL && index == task.correctAnswer) setTextColor(Color.rgb(46, 125, 50))
                if (result == TaskResult.FAIL && index == chosen) setTextColor(Color.RED)
                setOnClickListener { viewModel.answer(index) }
            })
        }
        resultTextView.text = when (result) {
            TaskResult.NORMAL -> ""
            TaskResult.SUCCESS -> context.getString(R.string.qf_correct)
            TaskResult.FAIL -> context.getString(R.string.qf_wrong)
        }
        hintTextView.visibility = if (task?.hint == null) View.GONE else View.VISIBLE
        // Until the hint is used, the text shows the generic qf_hint prompt. useHint counts only
        // the first use per task.
        hintTextView.text = game.shownHint ?: context.getString(R.string.qf_hint)
        hintTextView.setOnClickListener { viewModel.useHint() }
        if (task == null) {
            gameActionTextView?.text = context.getString(R.string.qf_finish)
            gameActionTextView?.setOnClickListener { onFinished() }
        } else {
            // Before an answer the button skips the task, and after one it moves on. Both cases
            // call next, which records a skip only when the task is unanswered.
            bindActionButton(result)
            gameActionTextView?.setOnClickListener { viewModel.next() }
        }
    }

    /**
     * Sets only the action label: skip before an answer, next after one.
     */
    open fun bindActionButton(taskResult: TaskResult) {
        gameActionTextView?.text = context.getString(if (taskResult == TaskResult.NORMAL) R.string.skip else R.string.next1)
    }

    // The copy downloaded with the quest media when there is one.
    private fun photo(mediaId: Int): Photo {
        // The downloaded file is looked up under the media id as its name.
        val file = DormerenApplication.getFileSettings().getFileProvider(FileType.QUEST).getFile(mediaId.toString())
        return if (file.isFile) Photo.Downloaded(file) else Photo.Online(DormerenDatabaseManager.getMediaUrl(mediaId))
    }
}
