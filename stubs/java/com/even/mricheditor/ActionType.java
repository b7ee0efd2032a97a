// Stand-in for the rich editor's style kinds (com.even.mricheditor): the library is not served here.
// The styles the editor page (assets/richEditor.html) reports back through RichEditorCallback.
package com.even.mricheditor;

public enum ActionType {
    BOLD
}
