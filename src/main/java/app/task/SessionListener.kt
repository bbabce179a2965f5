package app.task

interface SessionListener
