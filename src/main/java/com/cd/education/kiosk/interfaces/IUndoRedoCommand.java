/*
 * Contract for an undoable, redoable action that is told when it leaves either history stack.
 */
package com.cd.education.kiosk.interfaces;

public interface IUndoRedoCommand {
    boolean canUndo();

    boolean canRedo();

    void undo();

    void redo();

    void onDeleteFromUndoStack();

    void onDeleteFromRedoStack();
}
