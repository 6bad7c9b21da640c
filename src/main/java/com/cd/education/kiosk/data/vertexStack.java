/*
 * Keeps vertexDefine elements last-in-first-out in an array sized 100 unless a size is given, with
 * m_size counting the filled slots. pop and top return null when the stack is empty instead of
 * throwing, and pop also clears the slot it vacates.
 */
package com.cd.education.kiosk.data;


public class vertexStack {
    vertexDefine[] m_elements;
    int m_size = 0;

    public vertexStack(int initSize) {
        m_elements = new vertexDefine[initSize];
        m_size = 0;
    }

    public vertexStack() {
        this(100);
    }

    public void push(vertexDefine element) {
        m_elements[m_size] = element;
        m_size++;
    }

    public vertexDefine pop() {
        vertexDefine element = null;

        if (!isEmpty()) {
            element = m_elements[m_size - 1];
            // Clearing the slot drops the array's reference to the popped element.
            m_elements[m_size - 1] = null;
            m_size--;
        }

        return element;
    }

    public vertexDefine top() {
        vertexDefine element = null;

        if (!isEmpty()) {
            element = m_elements[m_size - 1];
        }

        return element;
    }

    public boolean isEmpty() {
        return getSize() == 0;
    }

    public int getSize() {
        return m_size;
    }
}
