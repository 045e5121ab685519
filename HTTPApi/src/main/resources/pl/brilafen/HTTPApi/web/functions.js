/* Scripts of the list pages: selecting rows to delete. */

/* Checks or unchecks every checkbox of the form like the given one. */
function toggle(formId, checkbox) {
    var inputs = document.getElementById(formId).getElementsByTagName('input');
    for (var i = 0; i < inputs.length; i++) {
        if (inputs[i].type == 'checkbox' && inputs[i] != checkbox) {
            inputs[i].checked = checkbox.checked;
        }
    }
    checkCanDeleteChoosen(formId);
}

/* Enables the "delete chosen" buttons (deleteAll1, deleteAll2) while a row is checked. */
function checkCanDeleteChoosen(formId) {
    var inputs = document.getElementById(formId).getElementsByTagName('input');
    var chosen = false;
    for (var i = 0; i < inputs.length; i++) {
        if (inputs[i].type == 'checkbox' && inputs[i].name.indexOf('ids[') == 0 && inputs[i].checked) {
            chosen = true;
        }
    }
    var ids = ['deleteAll1', 'deleteAll2'];
    for (var j = 0; j < ids.length; j++) {
        var button = document.getElementById(ids[j]);
        if (button != null) {
            button.disabled = !chosen;
        }
    }
}
